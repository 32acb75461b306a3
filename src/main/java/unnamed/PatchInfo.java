/*
 * Holds one server answer: the patch zip's encrypted MD5 and its download URL, or "NOPATCH" with
 * an empty URL.
 */
package unnamed;

final class PatchInfo {
	String md5;
	String url;
	final BasePatchManager owner;

	public PatchInfo(BasePatchManager owner) {
		this.owner = owner;
	}
}
