/*
 * Publishes icon font v2 with its correct MD5, opens home and moves the clock 10 s so the check
 * runs, then expects the file and preferences to hold v2. Next it publishes v3 with v2's MD5 and
 * runs the check directly. The mismatch must delete the font file while the stored version and
 * name stay at v2.
 */
package com.syteno.stencil.global;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.syteno.cloud.StencilApis;
import com.syteno.stencil.global.model.IconfontUpdateModel;
import com.syteno.stencil.testing.CloudRule;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IconfontUpdateTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void newerFontIsKeptAndAFontWithWrongMd5IsNot() throws Exception {
        StencilApis apis = cloud.area(StencilApis.class);
        byte[] font = "font v2".getBytes(StandardCharsets.UTF_8);
        apis.publishIconfont("2", "icons-v2", font, StencilApis.md5Base64(font));
        File file = new File(TYRCTFileUtil.getFontsFileName());

        // home checks the icon font 10 s after it opens
        cloud.openHome("u1");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The stored version changes once the font is saved, so the file is read only after this.
        cloud.waitFor(() -> "2".equals(PreferencesGlobalUtil.getString("fonts_ttf_version")));
        assertArrayEquals(font, Files.readAllBytes(file.toPath()));
        assertEquals("icons-v2", PreferencesGlobalUtil.getString("fonts_icon_name"));

        byte[] damaged = "font v3".getBytes(StandardCharsets.UTF_8);
        // The MD5 is of the v2 bytes, not of what is served, so the check fails.
        apis.publishIconfont("3", "icons-v3", damaged, StencilApis.md5Base64(font));
        // Called directly so the test need not wait for another home timer.
        new IconfontUpdateModel(RuntimeEnvironment.getApplication()).getIconfontVersion();
        cloud.waitFor(() -> !file.exists());
        assertFalse(file.exists());
        assertEquals("2", PreferencesGlobalUtil.getString("fonts_ttf_version"));
        assertEquals("icons-v2", PreferencesGlobalUtil.getString("fonts_icon_name"));
    }
}
