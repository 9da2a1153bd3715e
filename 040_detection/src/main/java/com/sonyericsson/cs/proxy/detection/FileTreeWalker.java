/*
 * Walks a file tree depth first. It calls onDirectory on each directory before visiting its
 * entries and onFile on everything else. A null listFiles result is skipped, and subclasses
 * override the two empty hooks.
 */
package com.sonyericsson.cs.proxy.detection;

import java.io.File;
import java.io.IOException;

class FileTreeWalker {

    public final void walk(File element) throws IOException {

        if (element.isDirectory()) {
            onDirectory(element);
            File[] subElements = element.listFiles();
            if (subElements != null) {
                for (int i = 0; i < subElements.length; i++) {
                    walk(subElements[i]);
                }
            }
        } else {
            onFile(element);
        }

    }

    public void onDirectory(File directory) {

    }

    public void onFile(File file) {

    }

}
