/*
 * User record parsed from the server and sent back to it. Roles are tested by comparing the role
 * string to fixed values. The display name falls back from real name to user name. getTags creates
 * an empty list on first call, so callers can add to it without a null check.
 */
package com.belvolor.common.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as the server sends it. Fields left unset stay null, so Gson leaves them out of the
 * body of a partial update.
 */
public class HaoUser {

    private String id;
    private String name;
    private String phone;
    private String avatar;
    private String realName;
    private String city;
    private String company;
    private String lawyerId;
    private String yearOld;
    private String experience;
    private String publish;
    private String comment;
    /**
     * Compared against "lawyer" and "pending_lawyer"; a null or any other value makes both
     * isLawyer and isPendingLawyer false.
     */
    private String role;
    private List<String> tags;

    /**
     * Comparing from the literal side keeps a null role from throwing.
     */
    public boolean isLawyer() {
        return "lawyer".equals(role);
    }

    public boolean isPendingLawyer() {
        return "pending_lawyer".equals(role);
    }

    /**
     * The real name when set, else the user name.
     */
    public String getReadableName() {
        // An empty real name counts as unset: realName "" with name "abc" gives "abc", and both
        // null gives null.
        return (realName != null && !realName.isEmpty()) ? realName : name;
    }

    public List<String> getTags() {
        // The created list is stored back, so tags added to it stay on this object; being no
        // longer null, it is then included in an update body.
        if (tags == null) {
            tags = new ArrayList<String>();
        }
        return tags;
    }

    public void setTags(List<String> tags) { this.tags = tags; }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public String getPhone() { return phone; }

    public String getAvatar() { return avatar; }

    public String getRealName() { return realName; }

    public void setRealName(String realName) { this.realName = realName; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getCompany() { return company; }

    public String getLawyerId() { return lawyerId; }

    public String getYearOld() { return yearOld; }

    public String getExperience() { return experience; }

    public void setExperience(String experience) { this.experience = experience; }

    public String getPublish() { return publish; }

    public void setPublish(String publish) { this.publish = publish; }

    public String getComment() { return comment; }

    public void setComment(String comment) { this.comment = comment; }
}
