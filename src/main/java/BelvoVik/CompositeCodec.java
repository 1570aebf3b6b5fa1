package BelvoVik;

class CompositeCodec extends kd {
	ac headerCodec = new ac();
	nd bodyCodec = new nd();
	ld trailerCodec = new ld();

	public CompositeCodec() {
		this.j = 48;
	}

	/**
	 * The header, body and trailer are encoded in that order into a scratch buffer before it is
	 * copied to the target.
	 */
	@Override
	public void a(bg target) throws uaa {
		bg buffer = new bg();
		this.headerCodec.a(buffer);
		this.bodyCodec.a(buffer);
		this.trailerCodec.a(buffer);

		buffer.e(this.j);
		target.a(buffer.C());
	}

	/**
	 * Decoding stops at the first part whose s flag is false and returns the offset reached. e
	 * runs only after all three parts succeed.
	 */
	@Override
	protected int a(byte[] data, int offset) {
		int i = this.headerCodec.b(data, offset);
		if (!this.headerCodec.s) {
			return i;
		}
		i = this.bodyCodec.b(data, i);
		if (!this.bodyCodec.s) {
			return i;
		}
		i = this.trailerCodec.b(data, i);
		if (!this.trailerCodec.s) {
			return i;
		}

		return e(data, i);
	}
}
