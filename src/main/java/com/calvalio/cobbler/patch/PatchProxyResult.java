package com.calvalio.cobbler.patch;

/** What {@link PatchProxy#proxy} answers: whether a patch took the method over, and its result. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
