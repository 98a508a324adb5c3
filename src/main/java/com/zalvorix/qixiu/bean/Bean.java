package com.zalvorix.qixiu.bean;

/** A generic list item with {@code name}, {@code pic} and a checked flag. */
public class Bean {
    private String name;
    /**
     * No setter, and the constructor sets only name, so pic stays null unless JSON fills it.
     */
    private String pic;
    private boolean check;

    public Bean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
