/*
 * Shows one group chosen by the "daste" extra. "1" shows darmani groups, "2" shows drug shapes and
 * "3" shows companies, each in a two-column grid with a search box. "10" loads every SabadVije
 * entry and opens a SabadVijeDialog instead. loadGroup fills only the list field for the chosen
 * type. updateList then rebuilds a filtered adapter from that full list, both right after loading
 * and on every text change. Clicking an item starts PagerActivity with a "status" string that
 * encodes the choice.
 */
package ir.dranovia.dranovia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dao.CartManager;
import app.dao.ProductDao;
import app.dao.SabadVijeDao;

import ir.dranovia.dranovia.R;
import ir.dranovia.dranovia.entity.Company;
import ir.dranovia.dranovia.entity.DarmaniEntity;
import ir.dranovia.dranovia.entity.DrugShapeEntity;
import ir.dranovia.dranovia.entity.SabadVije;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import locale.LocaleContextHelper;

import adapters.CompanyAdapter;
import adapters.ItemAdapter;
import adapters.SabadVijeDialog;

public class GroupDetailsActivity extends AppCompatActivity implements View.OnClickListener, ItemAdapter.Listener, CompanyAdapter.Listener {

    /**
     * Stays "" when the extra is missing, and then loadGroup matches no case, so only the views
     * and the search watcher are set up.
     */
    private String groupType = "";
    private RecyclerView groupRecycler;
    private EditText searchEdit;
    private TextView titleView;
    /**
     * Written by the text watcher and read by matchesQuery, so the filter always uses the latest
     * text.
     */
    private String searchQuery = "";

    /**
     * Only the list for the current groupType is ever loaded; the others stay null for the life of
     * the activity.
     */
    private List<DarmaniEntity> darmaniList;
    private List<DrugShapeEntity> drugShapeList;
    private List<Company> companyList;
    private List<SabadVije> sabadVijeList;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_group_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters the full loaded list again, not the last result, so deleting
                // characters brings back items that were hidden.
                searchQuery = s.toString();
                updateList();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateList() {
        // A type's branch only runs once its list is loaded. For "10" or an unknown type no branch
        // runs, so typing changes nothing.
        if ("1".equals(groupType) && darmaniList != null) {
            List<DarmaniEntity> filtered = new ArrayList<DarmaniEntity>();
            for (DarmaniEntity e : darmaniList) {
                if (matchesQuery(e.getDarmaniName())) {
                    filtered.add(e);
                }
            }
            // Only darmani items pass true to ItemAdapter; drug shapes use the two-argument
            // constructor.
            ItemAdapter adapter = new ItemAdapter(filtered, true, this);
            groupRecycler.setAdapter(adapter);
        } else if ("2".equals(groupType) && drugShapeList != null) {
            List<DrugShapeEntity> filtered = new ArrayList<DrugShapeEntity>();
            for (DrugShapeEntity e : drugShapeList) {
                if (matchesQuery(e.getShapeName())) {
                    filtered.add(e);
                }
            }
            ItemAdapter adapter = new ItemAdapter(filtered, this);
            groupRecycler.setAdapter(adapter);
        } else if ("3".equals(groupType) && companyList != null) {
            List<Company> filtered = new ArrayList<Company>();
            for (Company e : companyList) {
                if (matchesQuery(e.getCompanyName())) {
                    filtered.add(e);
                }
            }
            CompanyAdapter adapter = new CompanyAdapter(filtered, this);
            groupRecycler.setAdapter(adapter);
        }
    }

    private void bindViews() {
        groupRecycler = findViewById(R.id.activity_group_details_listView);
        titleView = findViewById(R.id.activity_group_details_title);
        searchEdit = findViewById(R.id.activity_group_details_search);
        findViewById(R.id.menu_drawer).setOnClickListener(this);
        // A vertical GridLayoutManager with a span of 2 lays out the items in two columns.
        groupRecycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
    }

    private void loadGroup(String status) {
        switch (status) {
            case "1":
                titleView.setText(getResources().getString(R.string.mavad_ghazayi));
                darmaniList = ProductDao.getInstance(this).getDarmaniGroups();
                // Each list type makes the search box visible here; case "10" leaves it as the
                // layout sets it.
                searchEdit.setVisibility(View.VISIBLE);
                updateList();
                break;
            case "2":
                titleView.setText(getResources().getString(R.string.mahsoolat_gheyre));
                drugShapeList = ProductDao.getInstance(this).getDrugShapes();
                searchEdit.setVisibility(View.VISIBLE);
                updateList();
                break;
            case "3":
                titleView.setText(getResources().getString(R.string.group_tamin));
                companyList = CartManager.getInstance(this).getCompanies();
                searchEdit.setVisibility(View.VISIBLE);
                updateList();
                break;
            case "10":
                // Case "10" does not call updateList, because updateList has no branch for it; the
                // entries are handed straight to the dialog.
                titleView.setText("\u0637\u00b3\u0637\u00a8\u0637\u00af \u0638\u2026\u0637\u00ad\u0637\u00b5\u0638\u02c6\u0638\u201e\u0637\u00a7\u0637\u06be \u0638\u02c6\u063a\u0152\u0639\u06a9\u0638\u2021");
                sabadVijeList = SabadVijeDao.getInstance(this).getAll();
                // Only the constructor is called, and the dialog object is not kept in a field.
                new SabadVijeDialog(this, sabadVijeList);
                break;
        }
    }

    private boolean matchesQuery(String value) {
        // An empty or whitespace-only query matches every item; for example, "  " returns true
        // before any name is checked.
        if (searchQuery == null || searchQuery.trim().isEmpty()) {
            return true;
        }
        // Once a real query is present, items without a name are left out.
        if (value == null) {
            return false;
        }
        // Both sides are lowercased with the default locale and the query is trimmed. For example,
        // the query " AB " matches the name "xAby" because "xaby" contains "ab".
        String v = value.toLowerCase(Locale.getDefault());
        String q = searchQuery.trim().toLowerCase(Locale.getDefault());
        return v.contains(q);
    }

    @Override
    public void onGroupItemClick(String name, boolean darmani) {
        Intent intent = new Intent(GroupDetailsActivity.this, PagerActivity.class);
        if (darmani) {
            // The status is a prefix plus the name: "11" for darmani, "12" otherwise. For example,
            // the name "Abc" becomes "11Abc" or "12Abc".
            intent.putExtra("status", "11" + name);
            startActivity(intent);
        } else {
            intent.putExtra("status", "12" + name);
            startActivity(intent);
        }
    }

    @Override
    public void onSearchItemClick(String companyName, String companyCode) {
        Intent intent = new Intent(this, PagerActivity.class);
        // The status packs the company's code and name. For example, code "7" and name "Abc" give
        // "AA7BBAbc".
        intent.putExtra("status", "AA" + companyCode + "BB" + companyName);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_drawer:
                // The menu_drawer view closes this activity rather than opening a menu.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);

        // The key is checked first, so a missing "daste" leaves groupType at its "" default.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("daste"))
            groupType = getIntent().getExtras().getString("daste");

        bindViews();
        // The watcher is attached before loadGroup, whose own updateList call shows the full list
        // before anything is typed.
        setupSearchWatcher();
        loadGroup(groupType);

    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping happens before onCreate, so the wrapped context already applies when the layout
        // is inflated and the string resources are read.
        super.attachBaseContext(LocaleContextHelper.wrap(context));
    }
}
