package BelvoVik;

class CompositeCodec extends BerElement {
	HeaderElement headerCodec = new HeaderElement();
	BodyElement bodyCodec = new BodyElement();
	BerElement trailerCodec = new BerElement();

	public CompositeCodec() {
		this.tag = 48;
	}

	/**
	 * The header, body and trailer are encoded in that order into a scratch buffer before it is
	 * copied to the target.
	 */
	@Override
	public void encode(EncodeBuffer target) throws EncodeException {
		EncodeBuffer buffer = new EncodeBuffer();
		this.headerCodec.encode(buffer);
		this.bodyCodec.encode(buffer);
		this.trailerCodec.encode(buffer);

		buffer.wrap(this.tag);
		target.write(buffer.toByteArray());
	}

	/**
	 * Decoding stops at the first part whose complete flag is false and returns the offset reached.
	 * finishDecode runs only after all three parts succeed.
	 */
	@Override
	protected int decodeContents(byte[] data, int offset) {
		int i = this.headerCodec.decode(data, offset);
		if (!this.headerCodec.complete) {
			return i;
		}
		i = this.bodyCodec.decode(data, i);
		if (!this.bodyCodec.complete) {
			return i;
		}
		i = this.trailerCodec.decode(data, i);
		if (!this.trailerCodec.complete) {
			return i;
		}

		return finishDecode(data, i);
	}
}
