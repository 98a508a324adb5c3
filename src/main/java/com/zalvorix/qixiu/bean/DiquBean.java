package com.zalvorix.qixiu.bean;

/** A region row for the region picker: {@code name} plus the selected flag {@code xz}. */
public class DiquBean {
    private String name;
    /**
     * Nothing here sets xz, so it is false unless the JSON provides it.
     */
    private boolean xz;

    public String getName() {
        return name;
    }

    public boolean isXz() {
        return xz;
    }
}
