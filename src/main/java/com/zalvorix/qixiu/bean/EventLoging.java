package com.zalvorix.qixiu.bean;

/** EventBus message whose {@code type} names the event, e.g. "立即登陆". */
public class EventLoging {
    /**
     * Free text; its value alone tells events apart. For example, App posts "退出登陆".
     */
    private String type;

    public EventLoging(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
