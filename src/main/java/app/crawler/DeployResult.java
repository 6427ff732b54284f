package app.crawler;

/**
 * What a deploy of a record answered: whether it succeeded, and the
 * target's answer or the error.
 */
public class DeployResult {
	/**
	 * A new result reads as failed, with a null message, until its setters run.
	 */
	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
