package com.g1.e2.config;

import com.g1.e2.swing.JListModelMenu;
import com.g1.e2.swing.WrappedListModel;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.ListModel;

public class RecentSiteList {

    File recentSiteFile;

    int maximumEntries;

    List recentSiteList;

    ListModel listModel;

    public static final int DEFAULT_MAXIMUM_ENTRIES = 5;

    public static final String ACTION_PREFIX = "recent_site:";

    /**
     * Create an instance of RecentSiteList, using the user HOME directory and a
     * default maximum size.
     * @param filename is the name of the properties file to use.
     * @see {@link #RecentSiteList(File, int)}
     */
    public RecentSiteList(String filename) {
        this(filename, DEFAULT_MAXIMUM_ENTRIES);
    }

    /**
     * Create an instance of RecentSiteList, using the specified file name in
     * the user HOME directory and maximum entries.
     * @param filename is the name of the properties file to use.
     * @param maximum is the maximum number of entries to track.
     * @see {@link #RecentSiteList(File, int)}
     */
    public RecentSiteList(String filename, int maximum) {
        // A non-positive maximum silently falls back to the default here, whereas the File
        // constructor throws for it.
        this(new File(System.getProperty("user.home"), filename), maximum > 0 ? maximum : DEFAULT_MAXIMUM_ENTRIES);
    }

    /**
     * Create an instance of RecentSiteList, using the specified absolute file
     * and a default maximum size.
     * @param recentSiteFile is the properties file to use
     * @see {@link #RecentSiteList(File, int)}
     */
    public RecentSiteList(File recentSiteFile) {
        this(recentSiteFile, DEFAULT_MAXIMUM_ENTRIES);
    }

    /**
     * Create an instance of RecentSiteList, using the specified absolute file
     * and maximum entries.
     * @param recentSiteFile is the properties file to use
     * @param maximumEntries is the maximum number of entries to track.
     */
    public RecentSiteList(File recentSiteFile, int maximumEntries) {
        super();
        if (maximumEntries <= 0) {
            throw new IllegalArgumentException("maximum must be positive");
        }
        this.recentSiteFile = recentSiteFile;
        this.maximumEntries = maximumEntries;
        // This is only an initial capacity. The limit itself is enforced in addSite and
        // setMaximumEntries.
        this.recentSiteList = new ArrayList(this.maximumEntries);
        initialize();
    }

    private void initialize() {
        // A missing file leaves the list empty. The file is created by the first store().
        if (recentSiteFile.exists()) {
            loadSiteList();
        }
    }

    public int size() {
        return recentSiteList.size();
    }

    public void addSite(String sitePath) {
        File siteFile = new File(sitePath);
        // Passing the path through File normalizes separators, so the same site written
        // differently compares as one.
        String site = siteFile.getPath();
        // Earlier entries matching case-insensitively are removed, so the site moves to the front
        // instead of appearing twice.
        for (int i = 0; i < recentSiteList.size(); i++) {
            String existingSite = (String) recentSiteList.get(i);
            if (existingSite.equalsIgnoreCase(site)) {
                recentSiteList.remove(i);
                --i;
            }
        }
        int size = recentSiteList.size();
        // Entries are trimmed from the tail, which holds the oldest, until there is room for one
        // more. With a maximum of 5 and 5 entries, the oldest is dropped before the add.
        while (size >= maximumEntries) {
            recentSiteList.remove(--size);
        }
        recentSiteList.add(0, site);
        // Every add rewrites the whole file at once.
        store();
    }

    public String getSite(int index) {
        String site = null;
        // An index past the end returns null instead of throwing.
        if (index < recentSiteList.size()) {
            site = recentSiteList.get(index).toString();
        }
        return site;
    }

    public String getMostRecentSite() {
        String site = null;
        if (recentSiteList.size() > 0) {
            site = recentSiteList.get(0).toString();
        }
        return site;
    }

    public ListModel getListModel() {
        if (listModel == null) {
            WrappedListModel wlm = new WrappedListModel(recentSiteList);
            listModel = wlm;
            // From here on, every method works on the list returned by getWrappedList().
            recentSiteList = wlm.getWrappedList();
        }
        return listModel;
    }

    public void setMaximumEntries(int maximumEntries) {
        if (maximumEntries <= 0) {
            throw new IllegalArgumentException("maximum must be positive");
        }
        this.maximumEntries = maximumEntries;
        int size = recentSiteList.size();
        // Entries are trimmed from the end, oldest first, and then the file is rewritten.
        while (size > this.maximumEntries) {
            recentSiteList.remove(--size);
        }
        store();
    }

    /**
     * Writes the current site list to the properties file.
     */
    public void store() {
        Properties properties = new Properties();
        int entry = 0;
        // Keys are numbered from 0 in list order, so "recent.sites.0" is the most recent.
        // loadSiteList stops at the first missing key, so the numbering must have no gaps.
        for (int i = 0, s = recentSiteList.size(); i < s; i++) {
            properties.setProperty("recent.sites." + entry++, (String) recentSiteList.get(i));
        }
        try {
            FileOutputStream output = new FileOutputStream(recentSiteFile);
            try {
                properties.store(output, "# recent sites ");
            } finally {
                output.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public JMenu getMenuList(String label, ActionListener loadActionListener) {
        JMenu recentSitesMenu = new JListModelMenu(label, ACTION_PREFIX, loadActionListener, getListModel());
        recentSitesMenu.setName("recentSiteMenu");
        return recentSitesMenu;
    }

    public void removeSite(int selectedIndex) {
        // The removal is not written to the file until the next store().
        if (selectedIndex < recentSiteList.size()) {
            recentSiteList.remove(selectedIndex);
        }
    }

    private void loadSiteList() {
        Properties properties = new Properties();
        try {
            FileInputStream inputStream = new FileInputStream(recentSiteFile);
            try {
                properties.load(inputStream);
            } finally {
                inputStream.close();
            }
            // Reads at most maximumEntries keys and stops at the first missing or empty value.
            // Entries after a gap or beyond the limit are ignored, and duplicates are not removed.
            for (int i = 0; i < this.maximumEntries; i++) {
                String siteValue = properties.getProperty("recent.sites." + i);
                if (siteValue == null || siteValue.length() == 0) {
                    break;
                }
                File siteFile = new File(siteValue);
                String siteName = siteFile.getPath();
                recentSiteList.add(siteName);
            }
        } catch (Exception ex) {
            // A read failure keeps whatever entries were added before it.
            ex.printStackTrace();
        }
    }
}
