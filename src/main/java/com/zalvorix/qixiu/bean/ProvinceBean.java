package com.zalvorix.qixiu.bean;

import java.util.List;

/**
 * Maps one province of the {@code data} array in the {@code province.json} asset; its cities, and
 * their districts, have the same shape under {@code attr}.
 */
public class ProvinceBean {
    private String id;
    private String name;
    private String py;
    /**
     * Provinces hold cities, and cities hold districts. The last level may have a null or empty
     * attr, so check it before descending.
     */
    private List<ProvinceBean> attr;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPy() {
        return py;
    }

    public List<ProvinceBean> getAttr() {
        return attr;
    }
}
