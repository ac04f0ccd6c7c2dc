/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. An account of the stand-in's state
 * (USER on the wire). Later areas keep their per-user data here or in Shop, keyed by the user id.
 */
package shopserver;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class User {
    public String id;
    public String username;
    public String password;
    public String email;
    public String mobile;
    public String nickname;
    /** ENUM_PROFILE_GENDER: 0 unknown, 1 male, 2 female. */
    public int gender;
    public String age;
    public String avatar;
    public String joinedAt;
    /** False while required profile fields are missing (user.profile.fields). */
    public boolean completed = true;
    /** Whether the account came from a social sign-in. */
    public boolean auth;
    /** For a social account (UserApi): "vendor:open_id" of the account it signs in with. */
    public String social;
    /** Points. */
    public int score;
    public BigDecimal balance = BigDecimal.ZERO;
    /** Id of the user whose invite code was given at sign-up, or null. */
    public String invitedBy;
    /** Ids of the liked (favourite) products. */
    public final Set<String> liked = new LinkedHashSet<String>();
    /** Answers to the profile fields, by field id. */
    public final Map<Integer, String> fieldValues = new LinkedHashMap<Integer, String>();
    /** Delivery addresses (ConsigneeApi), in the order they were added. */
    public final java.util.List<Consignee> consignees = new java.util.ArrayList<Consignee>();
}
