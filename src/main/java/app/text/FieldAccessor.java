/*
 * Reads and writes one reflected field on given objects and exposes that field's annotations, as a
 * MemberAccessor built from the field's name, type and generic type. The constructor turns off
 * language access checks once, so later get and set calls can reach non-public fields.
 */
package app.text;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class FieldAccessor extends MemberAccessor {
	
	private final Field field;
	
	@Override
	public Object getValue(Object object) {
		try {
			return field.get(object);
			
		} catch (Exception e) {
			// Any failure from Field.get, such as a target of the wrong class, is rethrown as
			// AccessException; the message joins decoded text pieces with the field name, the
			// target object and the original exception's string form.
			StringBuilder message = new StringBuilder();
			message = message.append(messagePrefix())
			.append(field.getName())
			.append(messageTail())
			.append(object).append(separatorText())
			.append(e);
			throw new AccessException(message.toString());
		}
	}
	
	private static String messagePrefix() {
		long[] array = new long[3];
		array[0] = 3039525292029456466L;
		array[1] = 3277934610171526760L;
		array[2] = 6786521281462482983L;
		// The three longs decode to 24 bytes, which are cut to 23 before becoming a String in the
		// platform default charset.
		return new String(Arrays.copyOf(decode(array, 6777624188612664839L),
			23));
	}
	
	// XORs each long with the salt and unpacks it into 8 bytes, lowest byte first.
	private static byte[] decode(long[] src, long salt) {
		int length = src.length;
		byte[] result = new byte[length * 8];
		int index = 0;
		for (int i = 0; i < length; i++) {
			for (int j = 0; j < 8; j++) {
				// Example: j = 2 shifts the XORed value right by 16 bits, so this byte comes from
				// bits 16 to 23.
				byte b = (byte) ((src[i] ^ salt) >> (j * 8) & 0xFF);
				result[index] = b;
				index++;
			}
		}
		return result;
	}
	
	private static String separatorText() {
		long[] array = new long[1];
		array[0] = -785902028611571273L;
		return new String(Arrays.copyOf(decode(array, -785902028609483881L),
			3));
	}
	
	private static String messageTail() {
		long[] array = new long[2];
		array[0] = 567671337209994025L;
		array[1] = 7100668623372189802L;
		return new String(Arrays.copyOf(decode(array, 7100668623374316553L),
			11));
	}
	
	@Override
	public void setValue(Object object, Object fieldValue) throws Exception {
		// Unlike getValue, failures here reach the caller unchanged as the exceptions Field.set
		// throws.
		field.set(object, fieldValue);
	}
	
	public FieldAccessor(Field field) {
		super(field.getName(), field.getType(),
			field.getGenericType());
		this.field = field;
		// If the runtime refuses access, setAccessible throws and construction fails.
		field.setAccessible(true);
	}
	
	@Override
	public List<Annotation> getAnnotations() {
		return ListUtil.asList(field.getAnnotations());
	}
	
	@Override
	public <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
		return field.getAnnotation(annotationClass);
	}
}
