package com.calvalio.cobbler.patch;

/**
 * One redirect of a patch: the app class whose static changeQuickRedirect field receives a new
 * instance of the patch class.
 */
public class PatchedClassInfo {
    public String patchedClassName;
    public String patchClassName;

    public PatchedClassInfo(String patchedClassName, String patchClassName) {
        this.patchedClassName = patchedClassName;
        this.patchClassName = patchClassName;
    }
}
