/*
 * Lists the library's error kinds, each pairing a readable label with a numeric code from 1 to 3.
 */
package com.base.jigsaw.execption;

public enum JExceptionConstant {

    ParserError("解析异常",1),
    ComponentError("组件异常",2),
    RequestError("模版请求失败",3);

    public String name;
    public int index;

    JExceptionConstant(String name, int index){
        this.name = name;
        this.index = index;
    }

    /**
     * Scans values() in declaration order and returns the first label whose current index equals
     * the code; an unknown code such as 4 yields null.
     */
    public static String getName(int index){
        for (JExceptionConstant c : JExceptionConstant.values()) {
            if (c.getIndex() == index) {
                return c.name;
            }
        }
        return null;
    }
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
