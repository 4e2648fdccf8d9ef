package com.calvalio.cobbler.data;

/** A patch whose PatchesInfo lists no patched class. */
public class PatchClassInfoEmptyException extends Exception {
}
