package com.zenvedex.mobileapp.models;

/**
 * Configuration wrapper class for Google Firebase Remote Config.
 */
public enum FirebaseConfigEnum {
    /**
     * Both debug and staging resolve to the same "staging" remote name.
     */
    debug("staging"),
    staging("staging"),
    release("prod");

    private final String remoteName;

    FirebaseConfigEnum(String remoteName) {
        this.remoteName = remoteName;
    }

    /**
     * The constant name is the build type; this returns the remote config name it maps to.
     */
    public final String getRemoteName() {
        return this.remoteName;
    }
}
