/*
 * Displays a PDF stored on the device. onCreate builds a File from the "file" intent extra and
 * loads it into the layout's PDFView with a draggable scroll handle, sending load errors to Timber
 * instead of showing them.
 */
package mx.welrivex.scorpion.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;

import mx.welrivex.scorpion.R;

import timber.log.Timber;

public class PdfActivity extends AppCompatActivity {

    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        pdfView = findViewById(R.id.pdf_view);

        // The path from the caller's "file" extra is used as given to build the File.
        String path = getIntent().getStringExtra("file");

        File file = new File(path);

        boolean existe = file.exists();

        OnErrorListener onErrorListener = e -> Timber.d("Error %s", e);

        pdfView.fromFile(file)
                .onError(onErrorListener)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }
}
