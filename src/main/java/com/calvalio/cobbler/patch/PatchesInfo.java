package com.calvalio.cobbler.patch;

import java.util.List;

/** Implemented by a patch's info class: which classes the patch redirects, and to what. */
public interface PatchesInfo {

    List<PatchedClassInfo> getPatchedClassesInfo();
}
