package app.crawler;

import java.util.ArrayList;
import java.util.List;

public class UpgradeRunner {

	private List<UpgradeStep> upgradeSteps;

	private AppContext context;

	public UpgradeRunner(AppContext context) {
		this.context = context;
		this.upgradeSteps = new ArrayList<UpgradeStep>();
		this.upgradeSteps.add(new UpgradeStep1());
		this.upgradeSteps.add(new UpgradeStep2());
		this.upgradeSteps.add(new UpgradeStep3());
		this.upgradeSteps.add(new UpgradeStep4());
		this.upgradeSteps.add(new UpgradeStep5());
	}

	public String upgrade() {
		String currentVersion = context.getPropertyStore().findValue("system.property.version");
		PropertyStore store = context.getPropertyStore();

		if (currentVersion != null) {
			for (UpgradeStep step : upgradeSteps) {

				// Steps run in list order, and currentVersion advances after each match, so one
				// pass can chain several steps: if step one moves version A to B and step two
				// starts at B, both run.
				if (currentVersion.equals(step.getVersion())) {
					AppLogger.info(step.upgrade(context));

					currentVersion = step.getTargetVersion();
					// The version is stored after each step, so a failure in a later step leaves
					// the last completed version recorded.
					store.setValue("system.property.version", currentVersion);
				}
			}
		} else {
			// With no stored version, the latest version is reported without running steps or
			// writing it to the store.
			currentVersion = getLatestVersion();
		}
		return currentVersion;
	}

	public String getLatestVersion() {
		// Relies on the last registered step having the newest target version.
		return upgradeSteps.get(upgradeSteps.size() - 1).getTargetVersion();
	}

}
