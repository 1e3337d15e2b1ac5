/*
 * Rebuilds a TypedLabel from a SafeParcelReader-framed parcel by reading field headers until the
 * object's end offset. Field 1 fills the label and field 2 the type; fields that are absent keep
 * null and 0.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back what TypedLabel.writeToParcel writes: field 1 the label, field 2 the type.
 */
public final class TypedLabelCreator implements Parcelable.Creator<TypedLabel>
{
	@Override
	public final TypedLabel createFromParcel(Parcel parcel)
	{
		// Returns the offset where this object's fields end, which bounds the loop below.
		final int end = SafeParcelReader.validateObjectHeader(parcel);
		String label = null;
		int type = 0;
		while(parcel.dataPosition() < end)
		{
			final int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header))
			{
				case 1:
					label = SafeParcelReader.createString(parcel, header);
					break;
				case 2:
					type = SafeParcelReader.readInt(parcel, header);
					break;
				default:
					// Skipping an unknown field moves past its payload, so the next header is read
					// at the right position.
					SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new TypedLabel(label, type);
	}
	
	@Override
	public final TypedLabel[] newArray(int size)
	{
		return new TypedLabel[size];
	}
}
