// Stand-in for the app store's billing service: every purchase comes back unpaid unless a test has set it to pay.
package billing;

public class BillingService {
	private static boolean paid;

	/** Tests only: makes the following purchases come back paid (or unpaid again). */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	/** Asks the store to buy the product; true when it was paid. */
	public static boolean purchase(String productId) {
		return paid;
	}
}
