package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps one province of the {@code data} array in the {@code province.json} asset. */
public class ProvinceBean {
    private String id;
    private String name;
    private String py;
    private List<CityBean> attr;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPy() {
        return py;
    }

    public List<CityBean> getAttr() {
        return attr;
    }

    public static class CityBean {
        private String id;
        private String name;
        private String py;
        private List<DistrictBean> attr;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPy() {
            return py;
        }

        public List<DistrictBean> getAttr() {
            return attr;
        }
    }

    public static class DistrictBean {
        private String id;
        private String name;
        private String py;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPy() {
            return py;
        }
    }
}
