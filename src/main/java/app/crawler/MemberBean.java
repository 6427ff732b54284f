package app.crawler;

import java.io.Serializable;

/**
 * A member of the account server, as a login hands it over.
 */
public class MemberBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String username;
	private String authToken;
	private String language;
	private String country;
	private String timezone;
	private String userGroupName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	/** The NC_AUTH cookie of the member: the digest of its name and token. */
	public String getAuthCookie() {
		return AuthTokenEncoder.encode(username + authToken);
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	/** The member's licence group (its edition). */
	public String getUserGroupName() {
		return userGroupName;
	}

	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}
}
