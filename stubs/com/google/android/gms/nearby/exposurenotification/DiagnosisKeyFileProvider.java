// Stand-in for com.google.android.gms.nearby.exposurenotification.DiagnosisKeyFileProvider, the exposure-notification key-file provider of play-services-nearby, which no registry serves: holds the files.
package com.google.android.gms.nearby.exposurenotification;

import java.io.File;
import java.util.List;

public final class DiagnosisKeyFileProvider {
    private final List<File> files;

    public DiagnosisKeyFileProvider(List<File> files) {
        this.files = files;
    }

    public List<File> getFiles() {
        return files;
    }
}
