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

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public List<CityBean> getAttr() {
        return attr;
    }

    public void setAttr(List<CityBean> attr) {
        this.attr = attr;
    }

    public static class CityBean {
        private String id;
        private String name;
        private String py;
        private List<DistrictBean> attr;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPy() {
            return py;
        }

        public void setPy(String py) {
            this.py = py;
        }

        public List<DistrictBean> getAttr() {
            return attr;
        }

        public void setAttr(List<DistrictBean> attr) {
            this.attr = attr;
        }
    }

    public static class DistrictBean {
        private String id;
        private String name;
        private String py;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPy() {
            return py;
        }

        public void setPy(String py) {
            this.py = py;
        }
    }
}
