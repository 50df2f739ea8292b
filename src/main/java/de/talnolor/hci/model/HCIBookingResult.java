package de.talnolor.hci.model;

import talnolor.TariffContent;
import talnolor.TariffEntryTable;
import talnolor.TariffSalesOutletGroup;

/**
 * The booking result a ticket shop page hands over for a product: the tree of sales outlet groups
 * below root and the entry table its outlets refer to.
 */
public class HCIBookingResult
{

    private TariffSalesOutletGroup root;
    private TariffEntryTable entryTable;

    public TariffSalesOutletGroup getRoot()
    {
        return root;
    }

    public TariffEntryTable getEntryTable()
    {
        return entryTable;
    }

    public void setRoot(TariffSalesOutletGroup root)
    {
        this.root = root;
    }

    public void setEntryTable(TariffEntryTable entryTable)
    {
        this.entryTable = entryTable;
    }

    /** The result as the tariff content the tariff parser reads. */
    public TariffContent toTariffContent()
    {
        return new TariffContent(root, entryTable);
    }
}
