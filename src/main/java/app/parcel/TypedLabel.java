/*
 * An immutable label-and-type pair written to a Parcel in SafeParcel form; CREATOR is the
 * Parcelable factory used to read it back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class TypedLabel extends AbstractSafeParcelable
{
	public static final Parcelable.Creator<TypedLabel> CREATOR = new TypedLabelCreator();
	
	private final int type;
	private final String label;
	
	public TypedLabel(String label, int type)
	{
		this.label = label;
		this.type = type;
	}
	
	public final int getType()
	{
		return this.type;
	}
	
	public final String getLabel()
	{
		return label;
	}
	
	@Override
	public final void writeToParcel(Parcel parcel, int flags)
	{
		// Field ids 1 for the label and 2 for the type must match the reading side. The header
		// records the object's length, and false leaves a null label out instead of writing it.
		final var id = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeString(parcel, 1, getLabel(), false);
		SafeParcelWriter.writeInt(parcel, 2, getType());
		SafeParcelWriter.finishObjectHeader(parcel, id);
	}
}
