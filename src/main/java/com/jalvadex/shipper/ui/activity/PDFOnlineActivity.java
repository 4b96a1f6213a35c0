/*
 * Shows a contract PDF whose address comes from the "pdfUrl" intent extra. getPdf opens the URL
 * stream on a background thread with AsyncTask and passes it back through a one-element array,
 * which the anonymous class can write because only the array reference is final. onPostExecute
 * then runs on the main thread and hands the stream to PDFView, fitted to page width with spacing
 * 1 between pages. A failed open leaves the array slot null and shows a toast instead.
 */
package com.jalvadex.shipper.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.jalvadex.shipper.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PDFOnlineActivity extends BaseActivity {

    private PDFView pdfView;

    @Override
    public View setContentView() {
        setTitle("合同");
        View view = View.inflate(activity, R.layout.activity_pdf_online, null);
        pdfView = view.findViewById(R.id.pdfView);
        initPDF();
        return view;
    }

    private void initPDF() {
        String url = getIntent().getStringExtra("pdfUrl");
        // A missing or empty URL loads nothing and shows no error.
        if (url != null && !url.isEmpty()) {
            getPdf(url);
        }
    }

    private void getPdf(String url){
        final InputStream[] input = new InputStream[1];
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Only opening the connection happens here; PDFView reads the stream when load
                    // runs.
                    input[0] = new URL(url).openStream();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Null here means openStream threw, since the exception was caught and only
                // printed.
                if (input[0] == null) {
                    Toast.makeText(activity, "合同加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                pdfView.fromStream(input[0]).pageFitPolicy(FitPolicy.WIDTH)
                        .spacing(1).load();
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
