/*
 * Holds a profile and a name fixed at construction, exposing both through getters.
 */
package app.text;

public final class SocialAccount {

    private final Profile profile;
    public Profile getProfile() {
        return profile;
    }
    private String socialId;
    public String getName() {
        return name;
    }
    private final String name;

    public SocialAccount(Profile profile, String name) {
        this.profile = profile;
        this.name = name;
    }
}
