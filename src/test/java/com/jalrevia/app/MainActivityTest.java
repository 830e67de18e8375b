/*
 * Robolectric tests that launch MainActivity with a stubbed WebView package and check four things:
 * its label and resource names, its start URL and bundled page, the file provider's Pictures
 * mapping, and routing of app-scheme links.
 */
package com.jalrevia.app;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import androidx.core.content.FileProvider;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static MainActivity launch(Intent intent) {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "webview";
        webView.versionName = "120";
        // The WebView package is registered before buildActivity(...).setup() runs, so it is
        // already in place while the activity is created.
        ShadowWebView.setCurrentWebViewPackage(webView);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void launchShowsTheAppAndServesItsBundledPage() throws Exception {
        MainActivity activity = launch(null);
        assertEquals("Jalrevia", activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        // Walks every nested class of R and each of its public fields. replace turns the package's
        // dots into underscores, so "com.jalrevia.app:string/x" must equal
        // "com_jalrevia_app:string/x".
        for (Class<?> type : R.class.getClasses()) {
            for (java.lang.reflect.Field field : type.getFields()) {
                assertEquals("com_jalrevia_app:" + type.getSimpleName() + "/" + field.getName(),
                    activity.getResources().getResourceName(field.getInt(null)).replace('.', '_'));
            }
        }
        assertEquals("https://localhost", Shadows.shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
        // A mocked request for the root URL is passed to the local server, and the whole response
        // body is read for the expected title and "nativeBridge".
        WebResourceRequest request = mock(WebResourceRequest.class);
        when(request.getUrl()).thenReturn(Uri.parse("https://localhost/"));
        String page = new String(activity.getBridge().getLocalServer().shouldInterceptRequest(request).getData().readAllBytes());
        assertTrue(page.contains("<title>Jalrevia</title>") && page.contains("nativeBridge"));
    }

    @Test
    public void providerSharesThePhotosFolder() {
        MainActivity activity = launch(null);
        File pictures = activity.getExternalFilesDir("Pictures");
        // The file a.jpg in the external Pictures directory should map to the "pictures" path
        // segment under the provider authority.
        assertEquals("content://com.jalrevia.app.fileprovider/pictures/a.jpg",
            FileProvider.getUriForFile(activity, "com.jalrevia.app.fileprovider", new File(pictures, "a.jpg")).toString());
    }

    @Test
    public void linksWithTheAppSchemeOpenMainActivity() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.jalrevia.app://open?id=7"));
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
            .resolveActivity(link, 0).activityInfo.name);
        // Launching with the link must hand its exact data URI to the bridge.
        assertEquals(link.getData(), launch(link).getBridge().getIntentUri());
    }
}
