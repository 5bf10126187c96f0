// Stand-in for Cloud Firestore (not served by any registry here): replace or merge on set.
package com.google.firebase.firestore;

public final class SetOptions {
    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    /**
     * Firestore also offers mergeFields; this stub does not.
     */
    public static SetOptions merge() {
        return new SetOptions(true);
    }
}
