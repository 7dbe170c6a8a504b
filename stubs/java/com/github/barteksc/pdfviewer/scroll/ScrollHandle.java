// Stand-in for android-pdf-viewer's ScrollHandle (com.github.barteksc.pdfviewer.scroll): only the
// type that Configurator.scrollHandle takes (callers pass null).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
