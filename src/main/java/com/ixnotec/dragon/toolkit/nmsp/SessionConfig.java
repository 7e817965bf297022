package com.ixnotec.dragon.toolkit.nmsp;

import java.util.List;

/**
 * What a session is created from. newStack selects the new protocol stack (which needs an auth
 * token for its resource) over the legacy one; the codecs are of the selected stack.
 */
public class SessionConfig {
    public String host;
    public int port;
    public String appId;
    public byte[] appKey;
    public String userId;
    public boolean secure;
    public String certificateSummary;
    public byte[] certificateData;
    public Object inputCodec;
    public Object outputCodec;
    public List<OptionSet> optionSets;
    public boolean newStack;
    public String resourceTag;
    public String deviceId;
    public Session.Settings audioSettings;
    public Session.Settings recordingSettings;
    public Session.Settings playbackSettings;
    /** The new stack's auth server, where the app id registers with this password. */
    public String authHost;
    public int authPort;
    public String authPassword;
    /** A user's login for the new stack's token; without it the token is anonymous. */
    public String loginUsername;
    public String loginToken;
}
