package lib.assist.com.appassist.models;

/**
 * One viewer of the user's profile, with the lock state that the screen gives it.
 */
public class Viewers {
    private final String id;
    private final String name;
    private final String pictureUrl;
    private final String mutualFriend;
    private boolean unlocked;
    private int icon;
    private String lockText;

    /**
     * mutualFriend is the name of a friend in common, or null.
     */
    public Viewers(String id, String name, String pictureUrl, String mutualFriend) {
        this.id = id;
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.mutualFriend = mutualFriend;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public boolean isMutualFriend() {
        return mutualFriend != null && mutualFriend.length() > 0;
    }

    public String getMutualFriend() {
        return mutualFriend;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * The drawable shown on a locked row: the icon set by setIcon.
     */
    public Integer getLockedImage() {
        return icon;
    }

    public void setLockText(String lockText) {
        this.lockText = lockText;
    }
}
