package app.crawler;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds the values served through BotInfo; subclasses fill them with the protected setters, each
 * pairing with the getter of the same name, e.g. setId with getId.
 */
public abstract class BaseSiteConfig implements Serializable, BotInfo {
	private String endpoint;
	private String engineName;
	private String sitemapUrl;
	private String apiToken;
  private Map<String, String> headers;
  private Long timeout;
  private String resultCode;

  protected void setName(String endpoint) {
		this.endpoint = endpoint;
	}

	protected void setUrl(String engineName) {
		this.engineName = engineName;
	}

	protected void setHost(String sitemapUrl) {
		this.sitemapUrl = sitemapUrl;
	}

	protected void setToken(String apiToken) {
		this.apiToken = apiToken;
	}
  
  /**
   * The map is kept and later returned as the same reference, so changes made by the caller
   * afterwards show through getParams.
   */
  protected void setParams(Map<String, String> headers) {
    this.headers = headers;
  }

protected void setId(Long timeout) {
    this.timeout = timeout;
  }

  protected void setResultCode(String resultCode) {
    this.resultCode = resultCode;
  }

  @Override
	public String getName() {
		return endpoint;
	}

	@Override
	public String getUrl() {
		return engineName;
	}

	@Override
	public String getToken() {
		return apiToken;
	}

	@Override
	public String getHost() {
		return sitemapUrl;
	}

	@Override
  public Map<String, String> getParams() {
    return headers;
  }

  @Override
  public Long getId() {
    return timeout;
  }
}
