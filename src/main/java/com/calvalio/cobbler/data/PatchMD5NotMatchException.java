package com.calvalio.cobbler.data;

/** A patch file whose MD5 differs from the patch's sign. */
public class PatchMD5NotMatchException extends Exception {
}
