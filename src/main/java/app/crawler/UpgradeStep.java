package app.crawler;

/**
 * One step of the program's upgrade chain, from the stored version
 * getVersion() to getTargetVersion(). The store's tables follow the entities
 * by themselves (datanucleus.autoCreateSchema), so a step has no data to move.
 */
public abstract class UpgradeStep {
	private final String version;
	private final String targetVersion;

	protected UpgradeStep(String version, String targetVersion) {
		this.version = version;
		this.targetVersion = targetVersion;
	}

	public String getVersion() {
		return version;
	}

	public String getTargetVersion() {
		return targetVersion;
	}

	/** Upgrades the program's data; answers what was done. */
	public String upgrade(AppContext context) {
		return "Upgraded from " + version + " to " + targetVersion;
	}
}

class UpgradeStep1 extends UpgradeStep {
	UpgradeStep1() {
		super("0.5", "0.6");
	}
}

class UpgradeStep2 extends UpgradeStep {
	UpgradeStep2() {
		super("0.6", "0.7");
	}
}

class UpgradeStep3 extends UpgradeStep {
	UpgradeStep3() {
		super("0.7", "0.8");
	}
}

class UpgradeStep4 extends UpgradeStep {
	UpgradeStep4() {
		super("0.8", "0.9");
	}
}

class UpgradeStep5 extends UpgradeStep {
	UpgradeStep5() {
		super("0.9", "1.0");
	}
}
