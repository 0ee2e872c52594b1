/*
 * Shows a graph for the saved daily log. It builds a PDF address from the stored dailyLogId and
 * start_time, URL-encodes it into an online document viewer's query and loads the result in a
 * WebView. JavaScript and plugins are enabled for the viewer, and the WebViewClient keeps followed
 * links inside the same WebView instead of opening them elsewhere.
 */
package com.calvotix.daily_log_remarks;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvotix.helper.Helper;
import com.soldevio.R;

public class ViewGraph extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_graph);
		
		WebView wb=(WebView)findViewById(R.id.web_graph_view);
		
		String pdfUrl="http://api.example/projects/mobileapps/driverlog/pdf/makegraph/"+Helper.getSaveData("dailyLogId", this)+"/"+
				Helper.getSaveData("start_time", this)+"/00" ;
					
		String url="https://docs.google.com/viewer?&url=";
		 
        wb.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = wb.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        wb.setWebViewClient(new WebViewClient() {
            
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        wb.loadUrl(url+Uri.encode(pdfUrl));
	}

	
}
