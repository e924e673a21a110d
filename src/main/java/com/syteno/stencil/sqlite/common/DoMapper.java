/*
 * Converts between the greenDAO UpdateInfo entity read from UPDATE_INFO and the UpdateDO record
 * the rest of the app uses. Nullable database numbers become plain ints on the way out, so a round
 * trip turns NULL into 0.
 */
package com.syteno.stencil.sqlite.common;

import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.update.UpdateInfo;

/**
 * Maps database entities to the app's records and back.
 */
public class DoMapper {

    public static UpdateDO toUpdateDO(UpdateInfo info) {
        if (info == null) {
            return null;
        }
        UpdateDO updateDO = new UpdateDO();
        // Null boxed numbers become 0: the id of an unsaved entity, and NULL silent, status or
        // upgradeLevel columns. Text, the hash and the date pass through unchanged, null included.
        updateDO.setId(info.getId() == null ? 0 : info.getId());
        updateDO.downloadId = info.getDownloadId();
        updateDO.dowloadFile = info.getDowloadFile();
        updateDO.silent = info.getSilent() == null ? 0 : info.getSilent();
        updateDO.status = info.getStatus() == null ? 0 : info.getStatus();
        updateDO.version = info.getVersion();
        updateDO.setCurrentVersion(info.getCurrentVersion());
        updateDO.url = info.getUrl();
        updateDO.setMd5(info.getMd5());
        updateDO.message = info.getMessage();
        updateDO.upgradeLevel = info.getUpgradeLevel() == null ? 0 : info.getUpgradeLevel();
        updateDO.setGmtCreate(info.getGmtCreate());
        return updateDO;
    }

    /**
     * A record that was never stored (id 0) maps to an entity without id, so insert assigns one.
     */
    public static UpdateInfo toUpdate(UpdateDO updateDO) {
        // The int fields box straight into the entity. A record read from a row whose STATUS was
        // NULL is therefore written back as 0.
        return new UpdateInfo(updateDO.getId() == 0 ? null : updateDO.getId(), updateDO.downloadId,
                updateDO.dowloadFile, updateDO.silent, updateDO.status, updateDO.version,
                updateDO.getCurrentVersion(), updateDO.url, updateDO.getMd5(), updateDO.message,
                updateDO.upgradeLevel, updateDO.getGmtCreate());
    }
}
