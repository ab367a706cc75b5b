/*
 * Hands an existing file on disk to the Android print framework as one document whose page count
 * is not known. The framework calls onLayout first to get the document info, then onWrite, which
 * copies the file's bytes into the destination descriptor. The path is fixed when the adapter is
 * built, and the file is read again on each write.
 */
package com.zenvedex.mobileapp.utils.printer.generic;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ZenvedexPrintDocumentAdapter extends PrintDocumentAdapter {
    private String pathName;

    ZenvedexPrintDocumentAdapter(String pathName) {

        this.pathName = pathName;

    }

    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback,
                         Bundle metadata) {

        // A cancelled layout is reported and no document info is produced.
        if (cancellationSignal.isCanceled()) {

            callback.onLayoutCancelled();
            return;

        }

        // "out_file.pdf" is the document name given to the framework.
        PrintDocumentInfo.Builder builder
                = new PrintDocumentInfo
                .Builder("out_file.pdf");

        // The value returned by this build() is not kept; the settings stay on the builder, which
        // is built again below.
        builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();

        // The second argument is true when the print attributes changed, which tells the framework
        // that the layout changed and content must be written again.
        callback.onLayoutFinished(builder.build(),
                !newAttributes.equals(oldAttributes));

    }

    @Override
    public void onWrite(PageRange[] pages,
                        ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {

        InputStream input = null;
        OutputStream output = null;

        try {
            File bitmapFile = new File(pathName);
            input = new FileInputStream(bitmapFile);
            output = new FileOutputStream(destination.getFileDescriptor());

            // The file is copied in 16 KB chunks so cancellation can be checked between chunks.
            byte[] buf = new byte[16384];
            int bytesRead;

            // The loop ends at end of stream, when read returns -1, or as soon as the signal is
            // cancelled.
            while ((bytesRead = input.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {
                output.write(buf, 0, bytesRead);
            }

            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // All pages are reported as written, since the file is sent whole and never split
                // by the requested ranges.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            // Any failure, including a missing file, is reported with the exception's message.
            callback.onWriteFailed(e.getMessage());
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {

            }
        }
    }
}
