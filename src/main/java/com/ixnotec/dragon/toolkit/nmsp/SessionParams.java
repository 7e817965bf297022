/*
 * Holds the settings for one speech session: server endpoints, credentials and keys, audio
 * formats, the service list and a debug flag, all in final fields set once by the constructor.
 * When the app id or network name passed in is blank, the constructor fills it from the product
 * info that ObjectFactory creates for the app context, and it reads the device id the same way.
 * Most device, locale and carrier getters query DeviceInfo, Locale or a fresh product info object
 * on every call, and return placeholder strings when a value is missing. The two codec getters
 * turn the stored AudioType into a constant from one of two Codec classes, chosen by the debug
 * flag.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.locale.LocaleCodes;
import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.ObjectFactory;
import com.ixnotec.speechclient.primary.core.common.audio.codec.Codec;
import com.ixnotec.speechclient.secondary.core.platform.device.DeviceInfo;

import java.util.List;
import java.util.Locale;

import javax.crypto.SecretKey;

/**
 * There are no setters, so every value is fixed at construction; only deviceId and the blank-field
 * fallbacks come from the app context rather than from the arguments.
 */
public final class SessionParams
{
    private final AppContext appContext;
    private final List<SessionService> services;
    private final String userId;
    /**
     * The constructor takes both ports as int and narrows them to short with a cast, so a port
     * above 32767 wraps to a negative value; for example 40000 is stored as 40000 - 65536 =
     * -25536.
     */
    private final short serverPort;
    private final short backupPort;
    private final String appId;
    private final String appKey;
    /**
     * The array reference is stored and later returned without copying, so changes a caller makes
     * to the array are seen by every holder of this object.
     */
    private final byte[] sessionKey;
    private final String sessionId;
    private final SecretKey encryptionKey;
    private final String serverHost;
    private final String networkName;
    private final AudioType inputFormat;
    private final AudioType outputFormat;
    /**
     * Captured once in the constructor, unlike the make, model and OS getters, which read
     * DeviceInfo on each call.
     */
    private final String deviceId;
    private final boolean debugEnabled;

    public SessionParams(AppContext appContext, String appId, String userId, int serverPort, String serverHost,
            int backupPort, String appKey, byte[] sessionKey, String sessionId, SecretKey encryptionKey,
            String networkName, AudioType inputFormat, AudioType outputFormat, List<SessionService> services,
            boolean debugEnabled)
    {
        this.appContext = appContext;
        // A null or empty argument falls back to the product info app id, and that becomes
        // "unknown" only if it is null; an empty app id from product info is kept as is.
        this.appId = appId != null && appId.length() > 0 ? appId : defaultAppId(appContext);
        this.userId = userId;
        // Narrowing cast; only the low 16 bits of the int are kept.
        this.serverPort = (short) serverPort;
        this.serverHost = serverHost;
        this.backupPort = (short) backupPort;
        this.appKey = appKey;
        this.sessionKey = sessionKey;
        this.sessionId = sessionId;
        this.encryptionKey = encryptionKey;
        // The fallback turns an empty product info name into null, so this field can still end up
        // null; getNetworkName maps that case to "unknown".
        this.networkName = networkName != null && networkName.length() > 0 ? networkName : defaultNetworkName(appContext);
        this.inputFormat = inputFormat;
        this.outputFormat = outputFormat;
        // There is no constructor argument for the device id; it always comes from product info
        // and may be whatever that returns, including null.
        this.deviceId = defaultDeviceId(appContext);
        // The caller's list is kept by reference, and getServices hands back the same list.
        this.services = services;
        this.debugEnabled = debugEnabled;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getAppKey()
    {
        return appKey;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public SecretKey getEncryptionKey()
    {
        return encryptionKey;
    }

    public byte[] getSessionKey()
    {
        return sessionKey;
    }

    public String getUserId()
    {
        return userId;
    }

    public short getServerPort()
    {
        return serverPort;
    }

    public String getServerHost()
    {
        return serverHost;
    }

    public short getBackupPort()
    {
        return backupPort;
    }

    public String getVersion()
    {
        // A fixed literal, not read from the app context or product info.
        return "1.8.4-B003";
    }

    public String getCarrierName()
    {
        // A new product info object is created on every call; a null or empty carrier name becomes
        // "carrier".
        String carrierName = ObjectFactory.createProductInfo(appContext).getCarrierName();
        return carrierName == null || carrierName.length() == 0 ? "carrier" : carrierName;
    }

    public String getLocaleName()
    {
        // The default locale is converted to a three-letter code by LocaleCodes; if the conversion
        // gives null, the placeholder "xxx-XXX" is returned.
        String localeName = LocaleCodes.toIso3Code(Locale.getDefault());
        return localeName == null ? "xxx-XXX" : localeName;
    }

    public String getOperatingSystem()
    {
        String osName = DeviceInfo.getOsName();
        if (osName != null && osName.length() > 0)
        {
            return osName;
        }
        return "unknown";
    }

    public String getDeviceDescription()
    {
        // Plain string concatenation, so a null make or model shows up as the text "null" in the
        // result rather than causing an exception.
        return DeviceInfo.getMake() + " " + DeviceInfo.getModel();
    }

    public String getDeviceMake()
    {
        return DeviceInfo.getMake();
    }

    public String getDeviceModel()
    {
        return DeviceInfo.getModel();
    }

    public String getCountry()
    {
        // The same "xxx-XXX" placeholder as getLocaleName is returned when there is no default
        // locale or its country is empty, so the two getters can return the same placeholder.
        Locale locale = Locale.getDefault();
        if (locale != null)
        {
            String country = locale.getCountry();
            if (country != null && country.length() > 0)
            {
                return country;
            }
        }
        return "xxx-XXX";
    }

    public String getNetworkOperator()
    {
        // Queried from a fresh product info object each time; null or empty becomes "unknown".
        String operator = ObjectFactory.createProductInfo(appContext).getNetworkOperator();
        if (operator != null && operator.length() > 0)
        {
            return operator;
        }
        return "unknown";
    }

    public String getNetworkName()
    {
        // Only null is replaced here; the constructor has already turned an empty name into null.
        return networkName == null ? "unknown" : networkName;
    }

    public boolean isDebugEnabled()
    {
        return debugEnabled;
    }

    private static String defaultAppId(AppContext appContext)
    {
        String appId = ObjectFactory.createProductInfo(appContext).getAppId();
        // Only null is replaced; an empty string from product info passes through.
        return appId == null ? "unknown" : appId;
    }

    private static String defaultNetworkName(AppContext appContext)
    {
        String networkName = ObjectFactory.createProductInfo(appContext).getNetworkName();
        // Maps an empty name to null and passes a null or non-empty name through unchanged, so the
        // caller sees one "missing" value instead of two.
        return networkName != null && networkName.length() == 0 ? null : networkName;
    }

    private static String defaultDeviceId(AppContext appContext)
    {
        return ObjectFactory.createProductInfo(appContext).getDeviceId();
    }

    public List<SessionService> getServices()
    {
        return services;
    }

    /**
     * Chooses the proper codec based on the selected input format.
     */
    public Object getInputCodec()
    {
        // The return type is Object because the result can come from either of two unrelated Codec
        // classes, depending on debugEnabled.
        return toCodecId(inputFormat,debugEnabled);
    }

    /**
     * Chooses the proper codec based on the selected output format.
     */
    public Object getOutputCodec()
    {
        // Uses the same mapping as getInputCodec, applied to the output format, so null means the
        // output format has no codec mapping.
        return toCodecId(outputFormat,debugEnabled);
    }

    public AudioType getOutputFormat()
    {
        return outputFormat;
    }

    public String getDeviceIdValue()
    {
        return deviceId;
    }

    /**
     * Maps an audio format to its codec constant; the flag selects which of the two codec tables is used.
     * Returns null for unsupported formats.
     */
    private static Object toCodecId(AudioType format,boolean isDebugEnabled)
    {
        // The format is dereferenced at once, so a null input or output format throws
        // NullPointerException here. Encodings are tested in a fixed chain and the first match
        // returns.
        if(format.encoding == AudioType.Encoding.PCM_16)
        {
            // For PCM only 8000, 16000 and 22050 Hz are mapped; another rate such as 44100 leaves
            // this branch without returning and ends in null at the bottom.
            if (format.frequency == 8000)
            {
                // When the flag is false the constant comes from the imported primary Codec class;
                // when true it comes from the fully qualified secondary Codec class. Every branch
                // below follows this same rule.
                return !isDebugEnabled ? Codec.PCM_16_8K :  com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.PCM_16_8K;
            }
            else if(format.frequency == 16000)
            {
                return !isDebugEnabled ? Codec.PCM_16_16K : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.PCM_16_16K;
            }
            else if (format.frequency == 22050)
            {
                return !isDebugEnabled ? Codec.PCM_16_22K : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.PCM_16_22K;
            }
        }
        else if(format.encoding == AudioType.Encoding.SPEEX)
        {
            // Speex supports only 8000 and 16000 Hz; a rate of 22050 falls through to null.
            if (format.frequency == 8000)
            {
                return !isDebugEnabled ? Codec.SPEEX_8K : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.SPEEX_8K;
            }
            else if(format.frequency == 16000)
            {
                return !isDebugEnabled ? Codec.SPEEX_16K : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.SPEEX_16K;
            }
        }
        else if(format.encoding == AudioType.Encoding.OPUS)
        {
            // Opus is handled like Speex: two rates, and anything else returns null.
            if (format.frequency == 8000)
            {
                return !isDebugEnabled ? Codec.OPUS_8K : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.OPUS_8K;
            }
            else if (format.frequency == 16000)
            {
                return !isDebugEnabled ? Codec.OPUS_16K : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.OPUS_16K;
            }
        }
        else if (format.encoding == AudioType.Encoding.ULAW)
        {
            // From here on the encoding alone picks the codec, and format.frequency is not read.
            return !isDebugEnabled ? Codec.ULAW : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.ULAW;
        }
        else if (format.encoding == AudioType.Encoding.GSM_FR)
        {
            return !isDebugEnabled ? Codec.GSM_FR : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.GSM_FR;
        }
        else if (format.encoding == AudioType.Encoding.AMR0)
        {
            return !isDebugEnabled ? Codec.AMR0 : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.AMR0;
        }
        else if (format.encoding == AudioType.Encoding.AMR1)
        {
            return !isDebugEnabled ? Codec.AMR1 : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.AMR1;
        }
        else if (format.encoding == AudioType.Encoding.AMR2)
        {
            return !isDebugEnabled ? Codec.AMR2 : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.AMR2;
        }
        else if (format.encoding == AudioType.Encoding.AMR3)
        {
            return !isDebugEnabled ? Codec.AMR3 : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.AMR3;
        }
        else if (format.encoding == AudioType.Encoding.AMR4)
        {
            return !isDebugEnabled ? Codec.AMR4 : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.AMR4;
        }
        else if (format.encoding == AudioType.Encoding.AMR5)
        {
            return !isDebugEnabled ? Codec.AMR5 : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.AMR5;
        }
        else if (format.encoding == AudioType.Encoding.AMR6)
        {
            return !isDebugEnabled ? Codec.AMR6 : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.AMR6;
        }
        else if (format.encoding == AudioType.Encoding.AMR7)
        {
            return !isDebugEnabled ? Codec.AMR7 : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.AMR7;
        }
        else if (format.encoding == AudioType.Encoding.MP3_8KBPS)
        {
            // Each MP3 bitrate is a separate encoding value with its own constant, so the rate is
            // carried by the encoding rather than by the frequency field.
            return !isDebugEnabled ? Codec.MP3_8KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_8KBPS;
        }
        else if (format.encoding == AudioType.Encoding.MP3_16KBPS)
        {
            return !isDebugEnabled ? Codec.MP3_16KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_16KBPS;
        }
        else if (format.encoding == AudioType.Encoding.MP3_24KBPS)
        {
            return !isDebugEnabled ? Codec.MP3_24KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_24KBPS;
        }
        else if (format.encoding == AudioType.Encoding.MP3_32KBPS)
        {
            return !isDebugEnabled ? Codec.MP3_32KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_32KBPS;
        }
        else if (format.encoding == AudioType.Encoding.MP3_40KBPS)
        {
            return !isDebugEnabled ? Codec.MP3_40KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_40KBPS;
        }
        else if (format.encoding == AudioType.Encoding.MP3_48KBPS)
        {
            return !isDebugEnabled ? Codec.MP3_48KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_48KBPS;
        }
        else if (format.encoding == AudioType.Encoding.MP3_56KBPS)
        {
            return !isDebugEnabled ? Codec.MP3_56KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_56KBPS;
        }
        else if (format.encoding == AudioType.Encoding.MP3_64KBPS)
        {
            return !isDebugEnabled ? Codec.MP3_64KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_64KBPS;
        }
        else if (format.encoding == AudioType.Encoding.MP3_80KBPS)
        {
            return !isDebugEnabled ? Codec.MP3_80KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_80KBPS;
        }
        else if (format.encoding == AudioType.Encoding.MP3_96KBPS)
        {
            return !isDebugEnabled ? Codec.MP3_96KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_96KBPS;
        }
        else if (format.encoding == AudioType.Encoding.MP3_112KBPS)
        {
            return !isDebugEnabled ? Codec.MP3_112KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_112KBPS;
        }
        else if (format.encoding == AudioType.Encoding.MP3_128KBPS)
        {
            return !isDebugEnabled ? Codec.MP3_128KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_128KBPS;
        }
        else if (format.encoding == AudioType.Encoding.MP3_144KBPS)
        {
            return !isDebugEnabled ? Codec.MP3_144KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_144KBPS;
        }
        else if (format.encoding == AudioType.Encoding.MP3_160KBPS)
        {
            return !isDebugEnabled ? Codec.MP3_160KBPS : com.ixnotec.speechclient.secondary.core.common.audio.codec.Codec.MP3_160KBPS;
        }
        // Reached when the encoding is not in the chain, or when PCM, Speex or Opus comes with an
        // unsupported frequency; callers of the codec getters receive this null.
        return null;
    }

}
