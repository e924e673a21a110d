/*
 * Gives user u1 two products, one RN and one H5, each with a panel archive and a language pack of
 * a set version (7 and 3). Opening home and moving the clock 10 s starts the prefetch. The test
 * waits for both unpacked files and plug's language pack, then checks contents and the app's own
 * existence checks. panel builds each archive as a tar.gz in memory.
 */
package com.syteno.stencil.global;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syteno.cloud.StencilApis;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.WebViewUtils;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProductCacheTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /** A panel package: a tar.gz holding one folder with one file. */
    static byte[] panel(String dir, String file, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the tar in the try also finishes the gzip stream, so toByteArray returns a
        // complete archive.
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(bytes))) {
            // The trailing slash makes this a directory entry.
            tar.putArchiveEntry(new TarArchiveEntry(dir + "/"));
            tar.closeArchiveEntry();
            byte[] data = content.getBytes(StandardCharsets.UTF_8);
            TarArchiveEntry entry = new TarArchiveEntry(dir + "/" + file);
            // The tar header carries the size, so it is set before the entry is put. Writing more
            // bytes than the size throws.
            entry.setSize(data.length);
            tar.putArchiveEntry(entry);
            tar.write(data);
            tar.closeArchiveEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void eachProductsPanelAndLanguagePackAreFetchedAndUnpacked() throws Exception {
        StencilApis apis = cloud.area(StencilApis.class);
        apis.addProduct("u1", "lamp", "lamp_rn_1.0.2", "RN", panel("bundle", "main.jsbundle", "rn lamp"), 7, "{\"on\":\"On\"}");
        apis.addProduct("u1", "plug", "plug_h5_2.1", "H5", panel("www", "index.html", "<html/>"), 3, "{\"off\":\"Off\"}");

        // home starts the prefetch 10 s after it opens
        cloud.openHome("u1");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        // Unpacked paths are the storage root, the UI name, then the path inside the archive.
        File rn = new File(TYRCTFileUtil.RNUIStoragePath() + "lamp_rn_1.0.2/bundle/main.jsbundle");
        File h5 = new File(WebViewUtils.h5UIStoragePath() + "plug_h5_2.1/www/index.html");
        // Waits for both panels and plug's pack (version 3). Lamp's pack (version 7) is read
        // afterwards.
        cloud.waitFor(() -> rn.isFile() && h5.isFile() && TYRCTFileUtil.isI18nExists("plug", 3));
        assertEquals("rn lamp", new String(Files.readAllBytes(rn.toPath()), StandardCharsets.UTF_8));
        assertTrue(TYRCTFileUtil.isRNUIExists("lamp_rn_1.0.2"));
        assertTrue(WebViewUtils.isH5UIExists("plug_h5_2.1"));
        assertEquals("{\"on\":\"On\"}", new String(Files.readAllBytes(new File(TYRCTFileUtil.i18nPath("lamp", 7)).toPath()), StandardCharsets.UTF_8));
    }
}
