/*
 * Builds request URLs for the ad server from a server root, an endpoint path segment and query
 * parameters taken from the device, the app and the values given to the setters. Every URL begins
 * with the pkg, chk and bts fields from buildBaseUrl. The init and start URLs then append the
 * common parameters as plain query text. The other URLs pass their parameter string through
 * CryptoUtil.encrypt and attach it URL-encoded as one data parameter. Parameter sets nest:
 * deviceParams extends commonParams, and the points and vgid sets extend deviceParams.
 */
package com.ads.request;

import android.content.Context;

import com.app.core.base.Releasable;
import com.dralafen.pages.UsageList;
import com.storage.util.TextUtil;
import com.a.c.a.appmanager.AppHelper;
import com.a.c.a.appmanager.DeviceIdentifiers;
import com.a.c.a.appmanager.IdentifierResult;
import com.a.c.a.connectivity.NetworkUtils;
import com.ads.sdk.util.crypto.Base64Encoder;
import com.ads.sdk.util.crypto.CryptoUtil;
import com.ads.sdk.util.crypto.Digest;

import java.net.URLEncoder;

public final class AdRequestUrlBuilder implements Releasable
{
    /**
     * Server root in byte form, turned into text by TextUtil.bytesToText; the ads.server.url
     * system property, read when the builder is created, takes precedence over it.
     */
    private static final byte[] baseUrlBytes = {97, 72, 82, 48, 99, 68, 111, 118, 76, 50, 100, 108, 98, 87, 108, 117, 97, 87, 82, 108, 100, 105, 53, 110, 98, 51, 82, 118, 97, 88, 65, 122, 76, 109, 78, 118, 98, 84, 111, 52, 77, 67, 56, 61, 10};

    /**
     * Endpoint path segments in the same byte form, converted to text each time the matching
     * builder runs.
     */
    private static final byte[] startPathBytes = {90, 109, 86, 48, 89, 50, 104, 66, 99, 72, 66, 68, 98, 50, 53, 109, 97, 87, 99, 61, 10};
    private static final byte[] initPathBytes = {90, 109, 86, 48, 89, 50, 104, 66, 99, 72, 66, 74, 98, 109, 90, 118, 10};
    private static final byte[] signalPathBytes = {90, 50, 86, 48, 81, 88, 66, 119, 85, 71, 57, 112, 98, 110, 82, 122, 10};
    private static final byte[] pointsPathBytes = {89, 88, 100, 104, 99, 109, 82, 66, 99, 72, 66, 81, 98, 50, 108, 117, 100, 72, 77, 61, 10};
    private static final byte[] rewardPathBytes = {99, 51, 66, 108, 98, 109, 82, 66, 99, 72, 66, 81, 98, 50, 108, 117, 100, 72, 77, 61, 10};
    private static final byte[] alternatePathBytes = {90, 50, 86, 48, 81, 88, 66, 119, 86, 107, 100, 77, 97, 88, 78, 48, 10};
    private static final byte[] vgidPathBytes = {90, 50, 86, 48, 81, 88, 66, 119, 86, 107, 99, 61, 10};
    private static final byte[] vgcntPathBytes = {89, 88, 100, 104, 99, 109, 82, 66, 99, 72, 66, 87, 82, 119, 61, 61, 10};
    private static final byte[] secondaryPathBytes = {99, 51, 66, 108, 98, 109, 82, 66, 99, 72, 66, 87, 82, 119, 61, 61, 10};
    private static final byte[] auxiliaryPathBytes = {99, 50, 104, 118, 100, 49, 66, 104, 101, 88, 66, 104, 98, 69, 49, 70, 81, 49, 66, 104, 90, 50, 85, 61, 10};
    private static final byte[] extraPathBytes = {90, 109, 86, 48, 89, 50, 104, 81, 89, 88, 108, 119, 89, 87, 120, 78, 82, 85, 78, 77, 97, 87, 53, 114, 10};
    private static final byte[] reservedPathBytes = {99, 72, 86, 121, 89, 50, 104, 104, 99, 50, 85, 118, 99, 71, 70, 53, 99, 71, 70, 115, 88, 50, 49, 108, 89, 50, 120, 102, 99, 51, 86, 106, 89, 50, 86, 108, 90, 67, 53, 111, 100, 71, 49, 115, 10};
    private static final byte[] sparePathBytes = {99, 72, 86, 121, 89, 50, 104, 104, 99, 50, 85, 118, 99, 71, 70, 53, 99, 71, 70, 115, 88, 50, 49, 108, 89, 50, 120, 102, 89, 50, 70, 117, 89, 50, 86, 115, 76, 109, 104, 48, 98, 87, 119, 61, 10};

    /**
     * Starts empty, so chk= carries no value until setChecksum receives non-empty text.
     */
    private String checksum = "";
    /**
     * Both keys stay null until their setters run and are passed to CryptoUtil as they are.
     */
    private String decryptKey = null;
    private String encryptKey = null;
    private String baseUrl = System.getProperty("ads.server.url", TextUtil.bytesToText(baseUrlBytes));
    /**
     * Locale override; when it is empty, commonParams falls back to the device language.
     */
    private String locale = null;
    private String publisherId = null;
    private String customParam = null;
    private ProviderManager manager;

    public AdRequestUrlBuilder(ProviderManager manager)
    {
        this.manager = manager;
    }

    /**
     * Returns null both for empty input and whenever CryptoUtil.decrypt throws, so a caller can't
     * tell a failed decryption from empty input.
     */
    public String decrypt(String s) {
        try
        {
            if (!TextUtil.isEmpty(s)) {
                return CryptoUtil.decrypt(s, this.decryptKey);
            }
        }
        catch (Exception e)
        {}
        return null;
    }

    private StringBuilder buildBaseUrl(Context ctx, String path) {
        String base = this.baseUrl;
        // A slash is added only when missing, so a root given with or without a trailing slash
        // yields root/path?pkg=... either way.
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        StringBuilder sb = new StringBuilder(base);
        sb.append(path);
        sb.append('?');
        sb.append("pkg=");
        sb.append(ctx.getPackageName());
        sb.append('&');
        sb.append("chk=");
        sb.append(this.checksum);
        sb.append('&');
        sb.append("bts=");
        // Millisecond timestamp, so URLs built in different milliseconds differ even when every
        // other parameter is equal.
        sb.append(System.currentTimeMillis());
        // This dereferences the manager, so no build method may run after release has set it to
        // null.
        if (this.manager.isDebuggable()) {
            sb.append('&');
            sb.append("debug=");
            sb.append("1");
        }
        return sb;
    }

    private StringBuilder appendParams(Context ctx, String path, String params) {
        StringBuilder url = buildBaseUrl(ctx, path);
        // The whole parameter string is encrypted as one piece. If encryption yields empty text,
        // the URL has no data parameter and carries only the base fields.
        String enc = CryptoUtil.encrypt(params, this.encryptKey);
        if (!TextUtil.isEmpty(enc)) {
            url.append('&');
            url.append("data=");
            url.append(URLEncoder.encode(enc));
        }
        return url;
    }

    private StringBuilder commonParams(Context ctx) {
        StringBuilder sb = new StringBuilder();
        sb.append("pf=");
        sb.append(Integer.valueOf(1).toString());
        sb.append('&');
        sb.append("pfver=");
        sb.append(AppHelper.getSdkVersion());
        sb.append('&');
        sb.append("dev=");
        // dev is 2 when DeviceIdentifiers.getImei returns empty text and 1 otherwise; for example,
        // a device with no IMEI sends dev=2.
        boolean noImei = TextUtil.isEmpty(DeviceIdentifiers.getImei(ctx));
        int devType = noImei ? 2 : 1;
        sb.append(Integer.valueOf(devType).toString());
        sb.append('&');
        sb.append("loc=");
        String loc = this.locale;
        if (TextUtil.isEmpty(loc)) {
            loc = AppHelper.getLocale(ctx).getLanguage();
        }
        sb.append(loc);
        sb.append('&');
        sb.append("appver=");
        sb.append(AppHelper.getVersionCode(ctx));
        sb.append('&');
        sb.append("sdkver=");
        // A fixed value, unlike pfver, which comes from AppHelper.
        sb.append(100);
        String pub = this.publisherId;
        if (!TextUtil.isEmpty(pub))
        {
            // A meta-data entry with this key overrides the raw value
            String metaVal = AppHelper.getMetaData(ctx, null, pub);
            if (TextUtil.isEmpty(metaVal)) {
                metaVal = pub;
            }
            sb.append('&');
            sb.append("pub=");
            sb.append(metaVal);
        }
        String custom = this.customParam;
        if (!TextUtil.isEmpty(custom))
        {
            // Same meta-data override as for pub above.
            String metaVal = AppHelper.getMetaData(ctx, null, custom);
            if (TextUtil.isEmpty(metaVal)) {
                metaVal = custom;
            }
            sb.append('&');
            sb.append("custom=");
            sb.append(metaVal);
        }
        return sb;
    }

    private StringBuilder deviceParams(Context ctx) {
        StringBuilder ss = commonParams(ctx);

        // ip is left out entirely when no local address is found.
        String ip = NetworkUtils.getLocalIpAddress();
        if (!TextUtil.isEmpty(ip))
        {
            ss.append('&');
            ss.append("ip=");
            ss.append(ip);
        }
        // The identifier value is digested and hex-encoded before it is sent, with its type
        // alongside. Both parameters are omitted when no identifier is collected.
        IdentifierResult id = DeviceIdentifiers.collectIdentifier(ctx, true);
        if (id != null)
        {
            ss.append('&');
            ss.append("uid=");
            ss.append(TextUtil.bytesToHex(Digest.digest(id.getValue().getBytes())));
            ss.append('&');
            ss.append("uidtype=");
            ss.append(id.getType());
        }
        return ss;
    }

    private StringBuilder pointsParams(Context ctx, UsageList points) {
        StringBuilder ss = deviceParams(ctx);
        ss.append('&');
        ss.append("points=");
        // The points text is Base64-encoded and then URL-encoded so it stays one parameter. The
        // whole string is then encrypted again in appendParams.
        ss.append(URLEncoder.encode(Base64Encoder.encodeToString(points.toPointsString().getBytes())));
        return ss;
    }

    private StringBuilder vgidParams(Context ctx, String vgid) {
        StringBuilder ss = deviceParams(ctx);
        ss.append('&');
        ss.append("vgid=");
        ss.append(vgid);
        return ss;
    }

    @Override
    public void release()
    {
        // Only the manager reference is dropped; keys, checksum and the other settings keep their
        // values.
        this.manager = null;
    }

    public void setDecryptKey(String s) {
        this.decryptKey = s;
    }

    public void setEncryptKey(String s) {
        this.encryptKey = s;
    }

    public void setLocale(String s) {
        this.locale = s;
    }

    public void setPublisherId(String s) {
        // Empty input is ignored, so once set the publisher id can't be cleared through this
        // setter; setCustomParam and setChecksum behave the same way.
        if (!TextUtil.isEmpty(s)) {
            this.publisherId = s;
        }
    }

    public void setCustomParam(String s) {
        if (!TextUtil.isEmpty(s)) {
            this.customParam = s;
        }
    }

    public String buildInitUrl(Context ctx) {
        // Init and start send commonParams in the clear after the base fields, with no data
        // parameter and no device parameters.
        return buildBaseUrl(ctx, TextUtil.bytesToText(initPathBytes)).append("&").append(commonParams(ctx).toString()).toString();
    }

    public String buildStartUrl(Context ctx) {
        return buildBaseUrl(ctx,TextUtil.bytesToText(startPathBytes)).append("&").append(commonParams(ctx).toString()).toString();
    }

    public String buildSignalUrl(Context ctx) {
        // The signal, points, reward and vgid URLs carry only the base fields in the clear;
        // everything else travels inside data.
        return appendParams(ctx, TextUtil.bytesToText(signalPathBytes), deviceParams(ctx).toString()).toString();
    }

    public String buildPointsUrl(Context ctx, UsageList points) {
        // Points and reward URLs use the same parameters and differ only in their path segment.
        return appendParams(ctx, TextUtil.bytesToText(pointsPathBytes), pointsParams(ctx, points).toString()).toString();
    }

    public String buildRewardUrl(Context ctx, UsageList points) {
        return appendParams(ctx, TextUtil.bytesToText(rewardPathBytes), pointsParams(ctx, points).toString()).toString();
    }

    public String buildVgidUrl(Context ctx, String vgid) {
        return appendParams(ctx, TextUtil.bytesToText(vgidPathBytes), vgidParams(ctx, vgid).toString()).toString();
    }

    public String buildVgcntUrl(Context ctx, String vgid, int vgcnt, String provider) {
        // Example: vgid v1, vgcnt 3 and an empty provider give a parameter string ending in
        // &vgid=v1&vgcnt=3, with prvdr left out; that string is then encrypted into data.
        StringBuilder ss = vgidParams(ctx, vgid);
        if (!TextUtil.isEmpty(provider)) {
            ss.append('&');
            ss.append("prvdr=");
            ss.append(provider);
        }
        ss.append('&');
        ss.append("vgcnt=");
        ss.append(vgcnt);
        return  appendParams(ctx, TextUtil.bytesToText(vgcntPathBytes), ss.toString()).toString();
    }

    public void setChecksum(String v) {
        if (!TextUtil.isEmpty(v)) {
            this.checksum = v;
        }
    }
}
