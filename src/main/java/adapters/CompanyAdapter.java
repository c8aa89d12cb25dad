/*
 * Shows supplier names in the shared name grid and passes the tapped supplier's name and code to
 * the listener.
 */
package adapters;

import ir.dranovia.dranovia.entity.Company;

import java.util.List;

/**
 * The suppliers; a tap hands on the supplier's name and code.
 */
public class CompanyAdapter extends NameAdapter {

    public interface Listener {
        void onSearchItemClick(String companyName, String companyCode);
    }

    private final List<Company> companies;
    private final Listener listener;

    /**
     * names and companies share indexes, so a grid position picks the matching Company in
     * onItemClick.
     */
    public CompanyAdapter(List<Company> companies, Listener listener) {
        for (Company company : companies) {
            names.add(company.getCompanyName());
        }
        this.companies = companies;
        this.listener = listener;
    }

    @Override
    void onItemClick(int position) {
        Company company = companies.get(position);
        listener.onSearchItemClick(company.getCompanyName(), company.getCompanyCode());
    }
}
