/*
 * Turns version-check JSON into an UpdateEntity for the XUpdate library. Because isAsyncParser
 * returns false, the library uses the synchronous parseJson, which returns the entity directly;
 * the callback overload has an empty body.
 */
package com.evlanex.YinTongJinRong.utils;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.evlanex.YinTongJinRong.http.util.JsonUtil;
import com.evlanex.YinTongJinRong.mvp.model.entity.VersionData;
import com.evlanex.YinTongJinRong.mvp.model.entity.VersionModel;

/**
 * 在应用内解析版本更新json
 */
public class CustomUpdateParser implements IUpdateParser {

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        // Returns null when the JSON does not map to a VersionModel or the model has no data.
        VersionModel versionModel = JsonUtil.fromJson(json,VersionModel.class);
        if (versionModel != null) {
            VersionData versionData = versionModel.getData();
            if (versionData != null) {
                // An update is reported only when the version code parses to more than 65, so "66"
                // gives true and "65" gives false. A non-numeric code throws NumberFormatException
                // out of parseJson. Forced update is on only for the string "1", and the update
                // can never be ignored.
                return new UpdateEntity()
                        .setHasUpdate(Integer.parseInt(versionData.getVersionCode())> 65)
                        .setForce("1".equals(versionData.isForcedUpdate()))
                        .setIsIgnorable(false)
                        .setVersionCode(Integer.valueOf(versionData.getVersionCode()))
                        .setVersionName(versionData.getVersionName())
                        .setUpdateContent(versionData.getNotice())
                        .setDownloadUrl(versionData.getDownloadUrl())
                        .setSize(versionData.getSize());
            }
        }
        return null;
    }

    @Override
    public boolean isAsyncParser() {
        return false;
    }

    @Override
    public void parseJson(String json, IUpdateParseCallback callback) throws Exception {

    }

}
