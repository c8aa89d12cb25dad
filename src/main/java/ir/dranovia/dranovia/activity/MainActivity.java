/*
 * Runs the home screen: on create it reads the installed version, asks the server whether an
 * update is needed, wires the drawer and shortcut views, then loads sliders and syncs local data
 * through AccessGate. A single Handler drives two self-reposting jobs: a six-second slider
 * rotation, and a five-second check that starts a quiet resync once five minutes have passed since
 * the last successful sync. onPause cancels both jobs and onResume restarts them. The update menu
 * wipes every local table and runs the sync again; favorite product codes are held in
 * pendingFavorites across the wipe and written back only after the sync succeeds.
 */
package ir.dranovia.dranovia.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import access.AccessGate;

import adapters.SliderAdapter;

import app.dao.CartManager;
import app.dao.CompanyManager;
import app.dao.InventoryManager;
import app.dao.OrderDao;
import app.dao.PriceManager;
import app.dao.ProductDao;
import app.dao.SabadVijeDao;
import app.dao.SessionManager;
import app.dao.SettingsManager;

import ir.dranovia.dranovia.R;
import ir.dranovia.dranovia.application.Application;
import ir.dranovia.dranovia.entity.JashnvareEntity;
import ir.dranovia.dranovia.entity.Slider;
import ir.dranovia.dranovia.entity.Version;
import ir.dranovia.dranovia.network.APIHandler;
import ir.dranovia.dranovia.network.model.GetJashnvareResponseModel;
import ir.dranovia.dranovia.network.model.GetSliderResponseModel;
import ir.dranovia.dranovia.network.model.VersionServiceRequestModel;
import ir.dranovia.dranovia.network.model.VersionServiceResponceModel;
import ir.dranovia.dranovia.network.model.getProductListRequestModel;

import java.util.ArrayList;
import java.util.List;

import locale.LocaleContextHelper;

import prefs.SharedPrefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener , SliderAdapter.OnStatusSelectedListener {
    /**
     * Read only by onCreateOptionsMenu and never changed in this class, so the drawer opens every
     * time the options menu is requested.
     */
    private boolean drawerOpenOnMenu = true ;
    private DrawerLayout drawerLayout ;
    private RelativeLayout rightDrawer ;
    private FragmentManager fragmentManager ;
    private ViewPager sliderPager ;
    private SliderAdapter sliderAdapter ;
    private List<Slider> sliders ;
    private Handler handler ;
    /**
     * Favorite product codes captured before a wipe in syncLocalData; they stay here until a
     * successful sync lets flushPendingFavorites write them back into the product table.
     */
    private List<String> pendingFavorites = new ArrayList<>();
    private boolean unusedFlagL = false ;
    private boolean unusedFlagM = false ;
    private boolean unusedFlagN = false ;
    private boolean unusedFlagO = false ;
    private boolean unusedFlagP = false ;
    private boolean unusedFlagQ = false ;
    private boolean unusedFlagR = false ;
    private TextView drawerUserName ;
    private TextView markazPakhshName ;
    /**
     * Both strings stay empty if the package lookup in onCreate fails, so checkVersion then sends
     * an empty code and the about dialog shows an empty version.
     */
    private String versionCode = "" ;
    private String versionName = "" ;

    /**
     * Advances the slider one page and wraps to the first page after the last one. With three
     * sliders the pages go 0, 1, 2, 0. It reposts itself every 6000 ms, so it keeps running until
     * onPause or loadSliders removes it. It is posted only once sliders has been assigned.
     */
    private Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            int currentPage = sliderPager.getCurrentItem();
            int nextPage;
            // With an empty list the bound is -1, so the test fails and the pager is sent to page
            // 0.
            if (currentPage < sliders.size() - 1)
                nextPage = currentPage + 1;
            else
                nextPage = 0;
            sliderPager.setCurrentItem(nextPage, true);
            handler.postDelayed(this, 6000);
        }
    };

    /**
     * Wall-clock milliseconds of the last successful sync. It stays 0 until the first success or
     * the first onResume, which sets it to the current time.
     */
    private long lastActiveTime ;
    // Refreshes the data once five minutes have passed since the last successful refresh
    private final Runnable updateCheckRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // Example: after a sync at 1,000,000 ms, a check at 1,299,999 gives 299,999 and only
            // reschedules. A check at 1,300,004 gives 300,004 and starts the refresh. The refresh
            // reschedules the check itself when its callbacks run.
            if (now - lastActiveTime >= 300_000) {
                checkAccessAndRefresh();
            } else {
                scheduleUpdateCheck();
            }
        }
    };

    /**
     * Order matters here: favorites are read before ProductDao is wiped, the sync dates and all
     * tables are cleared, and initData then rebuilds everything. Its success callback puts the
     * favorites back.
     */
    private void syncLocalData() {
        // Favorites kept by a sync that has not landed yet would be lost if read again from the wiped table
        if (pendingFavorites.isEmpty())
            pendingFavorites = ProductDao.getInstance(this).getFavoriteCodes();
        // Drops the stored sync dates held in SharedPrefs together with the tables they describe,
        // so the next sync does not rely on dates for data that no longer exists locally.
        SharedPrefs.remove("productDate");
        SharedPrefs.remove("companyDate");
        SharedPrefs.remove("priceDate");
        SharedPrefs.remove("prizeDate");
        SharedPrefs.remove("kalaMojudiDate");
        SharedPrefs.remove("paymentTimeDate");
        SharedPrefs.remove("SabadVijeDate");
        CartManager.getInstance(this).deleteAll();
        OrderDao.getInstance(this).deleteAll();
        CompanyManager.getInstance(this).deleteAll();
        PriceManager.getInstance(this).deleteAll();
        InventoryManager.getInstance(this).deleteAll();
        ProductDao.getInstance(this).deleteAll();
        SessionManager.getInstance(this).deleteAll();
        SabadVijeDao.getInstance(this).deleteAll();
        SettingsManager.getInstance(this).deleteAll();
        initData();
    }

    private void loadProducts() {
        // Posts the stored productDate, credentials and ccMoshtary. A result code of 0 with a
        // non-empty list adds the product fragment, a non-zero code shows the server message, and
        // a network error goes to APIHandler.errorHandler. A zero code with a null or empty list
        // does nothing.
        APIHandler.getApiInterface()
                .getJashnvare(
                        new getProductListRequestModel(
                                Application.getPref("productDate"),
                                Application.getPref("userName"),
                                Application.getPref("password"),
                                Application.getPref("ccMoshtary")),
                        new Callback<GetJashnvareResponseModel>() {
                            @Override
                            public void success(GetJashnvareResponseModel getJashnvareResponseModel,
                                                Response response) {
                                if (getJashnvareResponseModel.getResult().getCode() == 0) {
                                    List<JashnvareEntity> jashnvares = getJashnvareResponseModel.getProductprize();
                                    if (jashnvares != null && jashnvares.size() > 0) {
                                        showProductFragment(jashnvares);
                                    }
                                } else {
                                    Application.showMessage(getJashnvareResponseModel.getResult().getMessage());
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                APIHandler.errorHandler(error, MainActivity.this);
                            }
                        });
    }

    private void loadSliders() {
        // On a zero result code it replaces the slider list, hands it to the adapter and restarts
        // the rotation. A non-zero code is ignored, and a failure is only printed.
        APIHandler.getApiInterface()
                .getSlider(
                        new getProductListRequestModel(
                                Application.getPref("productDate"),
                                Application.getPref("userName"),
                                Application.getPref("password"),
                                Application.getPref("ccMoshtary")),
                        new Callback<GetSliderResponseModel>() {
                            @Override
                            public void success(GetSliderResponseModel getSliderResponseModel, Response response) {
                                if (getSliderResponseModel.getResult().getCode() == 0) {
                                    sliders = getSliderResponseModel.getSlider();
                                    sliderAdapter.setSliders(sliders, MainActivity.this);
                                    // Removing before posting keeps exactly one rotation pending,
                                    // even when a slider response arrives while one is already
                                    // scheduled.
                                    handler.removeCallbacks(sliderRunnable);
                                    handler.postDelayed(sliderRunnable, 6000);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                error.printStackTrace();
                            }
                        });
    }

    /**
     * Uses add rather than replace and no back stack entry, so each call stacks another
     * ProductListFragment in R.id.container.
     */
    private void showProductFragment(List<JashnvareEntity> jashnvares) {
        fragments.ProductListFragment productListFragment = fragments.ProductListFragment.newInstance(jashnvares);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, productListFragment);
        transaction.commit();
    }

    /**
     * Runs from the initData success callback. Clearing the list afterwards makes the next
     * syncLocalData read the favorites fresh from the table instead of reusing old codes.
     */
    private void flushPendingFavorites() {
        if (pendingFavorites != null && !pendingFavorites.isEmpty()) {
            ProductDao.getInstance(this).setFavorites(pendingFavorites);
            pendingFavorites.clear();
        }
    }

    /**
     * Removing first means the check is pending at most once, even when checkAccessAndRefresh
     * reschedules both from its return value and from a callback.
     */
    private void scheduleUpdateCheck() {
        handler.removeCallbacks(updateCheckRunnable);
        handler.postDelayed(updateCheckRunnable, 5_000);
    }

    /**
     * Fills the dialog_line3 format string with versionName and renders an HTML anchor through
     * Html.fromHtml. LinkMovementMethod lets that link respond to taps inside the TextView.
     */
    private void showAboutDialog() {
        final Dialog d = new Dialog(this, R.style.DialogTheme);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.about_dialog);
        d.setCancelable(true);
        TextView version = d.findViewById(R.id.about_dialog_release);
        String ver = String.format(getResources().getString(R.string.dialog_line3), versionName);
        version.setText(ver);
        TextView link = d.findViewById(R.id.about_dialog_link);
        link.setClickable(true);
        link.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://www.appmaker.example'> www.appmaker.example </a>";
        link.setText(Html.fromHtml(text));
        d.show();
    }

    // Code "2" offers an optional update, code "1" forces it and closes the app
    private void showVersionDialog(String code, String message, String pageAddress) {
        // For any code other than 1 or 2, the dialog is shown with only the title, message and
        // icon.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.versionAlert))
                .setMessage(message);
        if (code.equals("2")) {
            dialog.setPositiveButton(
                            "ارتقا",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The download URL is a fixed base followed by the update
                                    // address from the server. The request allows mobile and Wi-Fi
                                    // but not roaming, saves a fixed file name in the public
                                    // Downloads folder, and keeps the notification visible after
                                    // completion.
                                    String url = ("https://www.distributor.example/apk/" + pageAddress);
                                    DownloadManager downloadManager =
                                            (DownloadManager) MainActivity.this.getSystemService(DOWNLOAD_SERVICE);
                                    DownloadManager.Request request =
                                            new DownloadManager.Request(Uri.parse(url));
                                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                                            .setAllowedOverRoaming(false)
                                            .setTitle("دانلود نسخه جدید")
                                            .setDescription("نصب در پوشه دانلودها")
                                            .setDestinationInExternalPublicDir(
                                                    Environment.DIRECTORY_DOWNLOADS, "CashAndCarry.apk")
                                            .setNotificationVisibility(
                                                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    downloadManager.enqueue(request);
                                }
                            })
                    .setNegativeButton(
                            "انصراف",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
        } else if (code.equals("1")) {
            // In the forced case the dialog cannot be dismissed by back or an outside tap. Its
            // only button enqueues the download and then finishes the activity.
            dialog.setCancelable(false);
            dialog.setPositiveButton(
                    "ارتقا",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url = ("https://www.distributor.example/apk/" + pageAddress);
                            DownloadManager downloadManager =
                                    (DownloadManager) MainActivity.this.getSystemService(DOWNLOAD_SERVICE);
                            DownloadManager.Request request =
                                    new DownloadManager.Request(Uri.parse(url));
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                                    .setAllowedOverRoaming(false)
                                    .setTitle("دانلود نسخه جدید")
                                    .setDescription("نصب در پوشه دانلودها")
                                    .setDestinationInExternalPublicDir(
                                            Environment.DIRECTORY_DOWNLOADS, "CashAndCarry.apk")
                                    .setNotificationVisibility(
                                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            downloadManager.enqueue(request);
                            // finish is called right after enqueue; DownloadManager carries on
                            // with the download after the activity closes.
                            finish();
                        }
                    });
        }
        dialog.setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Shown when the initial or retried sync fails, and cannot be cancelled. Retry runs
     * syncLocalData again, which wipes the tables once more before syncing, and exit finishes the
     * activity.
     */
    private void showNetworkErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("توجه");
        builder.setMessage("خطایی در دریافت اطلاعات رخ داده است.");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "تلاش دوباره",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        syncLocalData();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                "خروج",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Background resync: no loading indicator, with flush set to true. On success it records the
     * time so the five-minute window restarts; on failure it keeps the old time, so the next
     * five-second check tries again right away.
     */
    private void checkAccessAndRefresh() {
        boolean showLoading = false;
        boolean flush = true;
        if (!AccessGate.syncData(this, showLoading, flush, new AccessGate.AccessCallback() {
            @Override
            public void onSuccess() {
                lastActiveTime = System.currentTimeMillis();
                scheduleUpdateCheck();
            }

            @Override
            public void onFailure() {
                scheduleUpdateCheck();
            }
        })) {
            // A false return from syncData also reschedules, so the periodic check does not stop
            // when AccessGate declines to start.
            scheduleUpdateCheck();
        }
    }

    /**
     * Packs both values into one status string for PagerActivity: fixId 7 and name X give AA7BBX.
     */
    @Override
    public void onStatusSelected(int fixId, String name) {
        Intent intent = new Intent(this, PagerActivity.class);
        intent.putExtra("status", "AA" + fixId + "BB" + name);
        startActivity(intent);
    }

    /**
     * Sliders are requested on their own while AccessGate syncs with a loading indicator and flush
     * set to true. Only a successful sync restores pending favorites, and a failure blocks the
     * screen with the retry or exit dialog.
     */
    void initData() {
        loadSliders();
        AccessGate.syncData(this, true, true, new AccessGate.AccessCallback() {
            @Override
            public void onSuccess() {
                lastActiveTime = System.currentTimeMillis();
                flushPendingFavorites();
            }

            @Override
            public void onFailure() {
                showNetworkErrorDialog();
            }
        });
    }

    /**
     * Must run before initData, because the slider response callback uses sliderAdapter, which is
     * created here. The footer texts come from SharedPrefs, and the user and center names come
     * from Application.getPref.
     */
    void initViews() {
        findViewById(R.id.all_items).setOnClickListener(this);
        findViewById(R.id.my_favorite_items).setOnClickListener(this);
        findViewById(R.id.special_sale).setOnClickListener(this);
        findViewById(R.id.imported_items).setOnClickListener(this);
        findViewById(R.id.activity_main_tamin_konande).setOnClickListener(this);
        findViewById(R.id.activity_main_shape_linear).setOnClickListener(this);
        findViewById(R.id.activity_kala_group).setOnClickListener(this);
        findViewById(R.id.menu_drawer).setOnClickListener(this);
        findViewById(R.id.activity_main_product_list).setOnClickListener(this);
        findViewById(R.id.activity_favorite_product_list).setOnClickListener(this);
        drawerLayout = findViewById(R.id.drawer);
        rightDrawer = findViewById(R.id.rightDrawer);

        findViewById(R.id.menu_new_sefaresh).setOnClickListener(this);
        findViewById(R.id.menu_archive_sefaresh).setOnClickListener(this);
        findViewById(R.id.menu_jari_sefaresh).setOnClickListener(this);
        findViewById(R.id.menu_archive_factor).setOnClickListener(this);
        findViewById(R.id.menu_mali_gozaresh_kharid).setOnClickListener(this);
        findViewById(R.id.menu_mali_gozaresh_check).setOnClickListener(this);
        findViewById(R.id.menu_update).setOnClickListener(this);
        findViewById(R.id.menu_exit).setOnClickListener(this);
        findViewById(R.id.menu_about).setOnClickListener(this);

        TextView name = findViewById(R.id.service_name);
        name.setText(SharedPrefs.getString("namePoshtiban", ""));
        TextView phone = findViewById(R.id.phone_number);
        phone.setText(SharedPrefs.getString("telPoshtiban", ""));
        TextView message = findViewById(R.id.footer_message);
        message.setText(SharedPrefs.getString("payamFooter", ""));

        TextView username = findViewById(R.id.usernameTextView);
        username.setText(Application.getPref("nameMoshtary"));
        drawerUserName = findViewById(R.id.menu_drawer_user);
        drawerUserName.setText(Application.getPref("nameMoshtary"));
        sliderPager = findViewById(R.id.slider);
        sliderAdapter = new SliderAdapter(getSupportFragmentManager());
        sliderPager.setAdapter(sliderAdapter);

        markazPakhshName = findViewById(R.id.activity_basket_total_price);
        markazPakhshName.setText(getResources().getString(R.string.menu_markaz) + "  " + Application.getPref("nameMarkazPakhsh"));
    }

    @Override
    public void onClick(View v) {
        // Each shortcut opens its target activity with a fixed extra: status strings for
        // PagerActivity, daste strings for GroupDetailsActivity, and integer type values 0 to 2
        // for WebViewActivity. PagerActivity for menu_new_sefaresh gets no extra at all.
        switch (v.getId()) {
            case R.id.menu_drawer:
                drawerLayout.openDrawer(rightDrawer);
                break;
            case R.id.all_items:
                Intent allItemsIntent = new Intent(MainActivity.this, PagerActivity.class);
                allItemsIntent.putExtra("status", "15");
                startActivity(allItemsIntent);
                break;
            case R.id.my_favorite_items:
                Intent favoritIntent = new Intent(MainActivity.this, PagerActivity.class);
                favoritIntent.putExtra("status", "16");
                startActivity(favoritIntent);
                break;
            case R.id.special_sale:
                Intent specialSaleIntent = new Intent(MainActivity.this, PagerActivity.class);
                specialSaleIntent.putExtra("status", "1");
                startActivity(specialSaleIntent);
                break;
            case R.id.imported_items:
                Intent importIntent = new Intent(MainActivity.this, PagerActivity.class);
                importIntent.putExtra("status", "4");
                startActivity(importIntent);
                break;
            case R.id.activity_main_tamin_konande:
                Intent intentTamine = new Intent(MainActivity.this, GroupDetailsActivity.class);
                intentTamine.putExtra("daste", "3");
                startActivity(intentTamine);
                break;
            case R.id.activity_main_shape_linear:
                Intent intentShape = new Intent(MainActivity.this, GroupDetailsActivity.class);
                intentShape.putExtra("daste", "2");
                startActivity(intentShape);
                break;
            case R.id.activity_kala_group:
                Intent intentkala = new Intent(MainActivity.this, GroupDetailsActivity.class);
                intentkala.putExtra("daste", "1");
                startActivity(intentkala);
                break;
            case R.id.menu_new_sefaresh:
                Intent intentNewOrder = new Intent(MainActivity.this, PagerActivity.class);
                startActivity(intentNewOrder);
                break;
            case R.id.menu_jari_sefaresh:
                Intent intentCurrentOrder = new Intent(MainActivity.this, PagerActivity.class);
                intentCurrentOrder.putExtra("status", "3");
                startActivity(intentCurrentOrder);
                break;
            case R.id.menu_archive_sefaresh:
                Intent intentArchiveOrder = new Intent(MainActivity.this, PagerActivity.class);
                intentArchiveOrder.putExtra("status", "2");
                startActivity(intentArchiveOrder);
                break;
            case R.id.menu_archive_factor:
                Intent intentArchiveInvoice = new Intent(MainActivity.this, WebViewActivity.class);
                intentArchiveInvoice.putExtra("type", 0);
                startActivity(intentArchiveInvoice);
                break;
            case R.id.menu_mali_gozaresh_kharid:
                Intent intentPurchaseReport = new Intent(MainActivity.this, WebViewActivity.class);
                intentPurchaseReport.putExtra("type", 1);
                startActivity(intentPurchaseReport);
                break;
            case R.id.menu_mali_gozaresh_check:
                Intent intentChequeReport = new Intent(MainActivity.this, WebViewActivity.class);
                intentChequeReport.putExtra("type", 2);
                startActivity(intentChequeReport);
                break;
            // Starts the same full wipe and resync as the network error retry.
            case R.id.menu_update:
                syncLocalData();
                break;
            case R.id.menu_about:
                showAboutDialog();
                break;
            // Logs out and opens SignInActivity but does not finish this activity.
            case R.id.menu_exit:
                Application.logout();
                Intent intentExit = new Intent(MainActivity.this, SignInActivity.class);
                startActivity(intentExit);
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        try {
            // Reads the installed version from the package manager. If the lookup throws, both
            // fields keep their empty defaults.
            PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionCode = String.valueOf(pinfo.versionCode);
            versionName = String.valueOf(pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The Handler is created before any request or view setup, because the slider and
        // update-check callbacks post to it.
        handler = new Handler();
        // The version check runs first. Its callback may call showProductFragment, which relies on
        // fragmentManager being set just above.
        checkVersion(versionCode);
        initViews();
        initData();
    }

    /**
     * Returning false means no options menu is displayed; the menu request only serves to open the
     * right drawer.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (drawerOpenOnMenu)
            drawerLayout.openDrawer(rightDrawer);
        return false;
    }

    /**
     * Both self-reposting jobs are removed so no slider paging or resync runs while the activity
     * is not in the foreground.
     */
    @Override
    protected void onPause() {
        handler.removeCallbacks(updateCheckRunnable);
        handler.removeCallbacks(sliderRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume nothing has synced yet; setting the time to now stops the
        // five-minute test from firing immediately on launch, while initData is already syncing.
        if (lastActiveTime == 0) lastActiveTime = System.currentTimeMillis();
        long now = System.currentTimeMillis();
        // 5 * 60 * 1000 is 300,000 ms, the same threshold that updateCheckRunnable uses.
        if (now - lastActiveTime >= 5 * 60 * 1000) {
            checkAccessAndRefresh();
        } else {
            scheduleUpdateCheck();
        }
        // The rotation resumes only after sliders has been assigned by a slider response; before
        // that, loadSliders starts it.
        if (sliders != null) {
            handler.removeCallbacks(sliderRunnable);
            handler.postDelayed(sliderRunnable, 6000);
        }
    }

    /**
     * Sends ccMoshtary and the installed version code. Code 0 loads products, code 1 shows the
     * forced update dialog without loading products, and code 2 shows the optional dialog and
     * still loads products. Any other code does nothing.
     */
    private void checkVersion(String versionCode) {
        APIHandler.getApiInterface()
                .versionCheck(new VersionServiceRequestModel(Application.getPref("ccMoshtary"), versionCode),
                        new Callback<VersionServiceResponceModel>() {
                            @Override
                            public void success(VersionServiceResponceModel versionServiceResponceModel,
                                                Response response) {
                                Version version = versionServiceResponceModel.getResultversion();
                                if (version.getCode().equals("0")) {
                                    loadProducts();

                                } else if (version.getCode().equals("1")) {
                                    showVersionDialog(
                                            version.getCode(), version.getMessage(), version.getUpdateURL());
                                } else if (version.getCode().equals("2")) {
                                    showVersionDialog(
                                            version.getCode(), version.getMessage(), version.getUpdateURL());
                                    loadProducts();

                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Hides any loading indicator before the shared error handler
                                // reacts to the failed check.
                                Application.hideLoading();
                                APIHandler.errorHandler(error, MainActivity.this);
                            }
                        });
    }

    /**
     * The base context is wrapped by LocaleContextHelper before the superclass stores it, so
     * resources and strings in this activity are resolved through the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextHelper.wrap(base));
    }

    /**
     * Finishes the activity directly instead of using the default back handling, so back does not
     * pop fragments added by showProductFragment.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
