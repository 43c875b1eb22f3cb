package com.renlevia.connect.shared.commons.util;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;

import java.util.Iterator;
import java.util.List;

/**
 * Helper class for perform all the vehicle specific operation for the currently selected vehicle for a particular
 * account Id.
 */
public final class VehicleUtils
{

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private VehicleUtils()
	{
	}

	/**
	 * Get response service index from server list
	 *
	 * @param serviceRequestId Unique ID of service api call
	 * @param serverListCopy   Server list copy
	 * @param <ListItem>       List item
	 * @return index of the response in list
	 */
	public static <ListItem extends RemoteServiceResponse> int getIndex(String serviceRequestId,
																		List<ListItem> serverListCopy)
	{
		// A null id or list gives -1, the same as no match. Matching ignores case and stops at the
		// first hit, so later entries with the same id are never returned.
		if(serviceRequestId == null || serverListCopy == null)
		{
			return -1;
		}

		int size = serverListCopy.size();
		for(int i = 0; i < size; i++)
		{
			// Entries whose id is null never match, because equalsIgnoreCase(null) is false.
			if(serviceRequestId.equalsIgnoreCase(serverListCopy.get(i)
					.getServiceRequestId()))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Activate Alert
	 *
	 * @param alertListServerCopy List of alert Server copy
	 * @param alert               Alert to be activated
	 * @param maxLimit            Limit of Total alerts
	 * @param <AlertType>         Alert Type
	 */
	protected static <AlertType extends RemoteServiceResponse> void activateAlert(
			List<AlertType> alertListServerCopy, AlertType alert, int maxLimit)
	{
		if(alert != null)
		{
			// The list must be non-null here, since size() is called on it when the id is not
			// found.
			int index = VehicleUtils.getIndex(alert.getServiceRequestId(), alertListServerCopy);
			if(index < 0)
			{
				// Only new alerts are capped. With maxLimit 5 and five entries, a new alert is
				// dropped without notice, but a known id is still replaced in place.
				if(alertListServerCopy.size() < maxLimit)
				{
					alertListServerCopy.add(alert);
				}
			}
			else
			{
				alertListServerCopy.set(index, alert);
			}
		}
	}

	/**
	 * Update Alert
	 *
	 * @param alertListServerCopy List of alert Server copy
	 * @param alert               Alert to be updated
	 * @param <AlertType>         Alert Type
	 */
	protected static <AlertType extends RemoteServiceResponse> void updateAlert(List<AlertType> alertListServerCopy,
																				AlertType alert)
	{
		if(alert != null)
		{
			int index = VehicleUtils.getIndex(alert.getServiceRequestId(), alertListServerCopy);
			if(index < 0)
			{
				// Unknown ids are ignored. Unlike activateAlert, this never adds an entry.
				return;
			}
			alertListServerCopy.set(index, alert);
		}
	}

	/**
	 * Delete Alert
	 *
	 * @param alertListServerCopy List of alert Server copy
	 * @param alert               Alert to be deleted
	 * @param <AlertType>         Alert Type
	 */
	protected static <AlertType extends RemoteServiceResponse> void deleteAlert(List<AlertType> alertListServerCopy,
																				AlertType alert)
	{
		if(CollectionUtil.isEmpty(alertListServerCopy) || alert == null)
		{
			return;
		}

		// Only the first entry with a matching id is removed.
		int index = VehicleUtils.getIndex(alert.getServiceRequestId(), alertListServerCopy);
		if(index < 0)
		{
			return;
		}
		alertListServerCopy.remove(index);
	}

	/**
	 * Revert Activate Alert
	 *
	 * @param alertListServerCopy List of alert copy
	 * @param serviceRequestId    Service request id of alert to be deleted
	 * @param <AlertType>         Alert Type
	 */
	protected static <AlertType extends RemoteServiceResponse> void revertActivatedAlert(
			List<AlertType> alertListServerCopy, String serviceRequestId)
	{
		// An empty list or an empty id does nothing. Otherwise it removes the first entry matching
		// the id, ignoring case.
		if(CollectionUtil.isEmpty(alertListServerCopy) || TextUtils.isEmpty(serviceRequestId))
		{
			return;
		}

		int index = VehicleUtils.getIndex(serviceRequestId, alertListServerCopy);
		if(index < 0)
		{
			return;
		}
		alertListServerCopy.remove(index);
	}

	/**
	 * Delete Alert from Server Copy
	 *
	 * @param alertListServerCopy List of alert copy
	 * @param serviceRequestId    Service request id of alert to be deleted
	 * @param <AlertType>         Alert Type
	 */
	protected static <AlertType extends RemoteServiceResponse> void deleteAlertFromServerCopy(
			List<AlertType> alertListServerCopy, String serviceRequestId)
	{
		// Same removal rules as revertActivatedAlert.
		if(CollectionUtil.isEmpty(alertListServerCopy) || TextUtils.isEmpty(serviceRequestId))
		{
			return;
		}

		int index = VehicleUtils.getIndex(serviceRequestId, alertListServerCopy);

		if(index < 0)
		{
			return;
		}
		alertListServerCopy.remove(index);
	}


	/**
	 * Check for Geofence name and Type is unique or not
	 *
	 * @param geoFenceName geo fence name
	 * @param alertType    geo fence type enter or exit
	 * @return true if unique else false
	 */
	public static boolean isGeoFenceUnique(String geoFenceName, String alertType)
	{

		// Reads the current vehicle of the shared account. geoFenceName and alertType must be
		// non-null.
		List<GeoFence> geoFenceList = SXMAccount.getInstance()
				.getCurrentVehicle()
				.getGeoFenceList();

		if(CollectionUtil.isNotEmpty(geoFenceList))
		{
			for(GeoFence subGeofence : geoFenceList)
			{

				// A name clashes with either the address street or the first schedule's name. Both
				// checks also need the same alert type, so a name can be used once per alert type.
				if(subGeofence.getCircle()
						.getCenter()
						.getAddress() != null)
				{
					if(geoFenceName.equalsIgnoreCase(subGeofence.getCircle()
							.getCenter()
							.getAddress()
							.getStreet()) && alertType.equalsIgnoreCase(subGeofence.getAlertType()))
					{
						return false;
					}

				}
				//When there was user given name present for geofence.it can be any address be added as name
				// of Geofence.
				Schedule schedule = subGeofence.getSchedules()
						.get(0);
				if(schedule != null && !TextUtils.isEmpty(schedule.getName()) && schedule.getName()
						.equalsIgnoreCase(geoFenceName) && alertType.equalsIgnoreCase(
						subGeofence.getAlertType()))
				{
					return false;
				}

			}

		}

		return true;

	}

	/**
	 * Check for Name is unique or not?
	 *
	 * @param geoFenceName   curfew name
	 * @param serviceReqId,  id of service call
	 * @return true if there is an unique name else false
	 */
	public static boolean isCurfewUnique(String geoFenceName, String serviceReqId)
	{

		List<CurfewAlert> curfewAlertList = SXMAccount.getInstance()
				.getCurrentVehicle()
				.getCurfewList();
		if(CollectionUtil.isNotEmpty(curfewAlertList))
		{
			for(CurfewAlert subCurfewAlert : curfewAlertList)
			{
				if(CollectionUtil.isNotEmpty(subCurfewAlert.getSchedules()))
				{
					// Only the first schedule's name is compared, ignoring case.
					if(geoFenceName.equalsIgnoreCase(subCurfewAlert.getSchedules()
							.get(0)
							.getName()))
					{
						// A name match with the same service request id is the curfew being
						// edited, so it is not a conflict. serviceReqId must be non-null.
						if(!serviceReqId.equalsIgnoreCase(subCurfewAlert.getServiceRequestId()))
						{
							return false;
						}
					}
				}
			}
		}

		return true;

	}

	/**
	 * Check for edit geofence operation when old and new name of geofence is same but new alert type is different
	 *
	 * @param oldGeoFenceName Old Geofence name
	 * @param newGeoFenceName New geofence name
	 * @param alertType       Geofence alert Type
	 * @return true if unique else false
	 */
	public static boolean isOnlyGeoFenceExists(String oldGeoFenceName, String newGeoFenceName, String alertType)
	{
		// An empty list gives false. When renaming, the result is false if another geofence with
		// this alert type already has the new name, and true otherwise. When the name is kept, the
		// result is true only if exactly one geofence has that name and alert type.
		List<GeoFence> geoFenceList = SXMAccount.getInstance()
				.getCurrentVehicle()
				.getGeoFenceList();
		int counter = 0;
		boolean onlyOneCopyExists = false;
		if(CollectionUtil.isNotEmpty(geoFenceList))
		{
			for(GeoFence subGeofence : geoFenceList)
			{

				// use the schedule name, falling back to the street of the geofence address
				String name = subGeofence.getSchedules()
						.get(0)
						.getName();
				if(name == null || name.isEmpty())
				{
					name = subGeofence.getCircle()
							.getCenter()
							.getAddress()
							.getStreet();
				}

				// Count geofences matching the old name and the alert type
				if(oldGeoFenceName.equalsIgnoreCase(name) && alertType.equalsIgnoreCase(
						subGeofence.getAlertType()))
				{
					// Counts entries with the old name and the same alert type. This count only
					// decides the result when the name is kept.
					counter++;

				}
				if(!oldGeoFenceName.equalsIgnoreCase(newGeoFenceName))
				{
					//checks that another geofence already exists with the new geofence name because
					// user changed the name while editing
					//return false because geofence name should be unique
					if(newGeoFenceName.equalsIgnoreCase(name) && alertType.equalsIgnoreCase(
							subGeofence.getAlertType()))
					{
						return false;
					}
					// This is set for every entry that passes the clash check. A later clashing
					// entry still returns false first.
					onlyOneCopyExists = true;
				}

			}
			//when user edits geofence and keeps same name and counter is 1
			//-----so only 1 geofence with same name exists with alert type = current one
			if(oldGeoFenceName.equalsIgnoreCase(newGeoFenceName) && counter == 1)
			{
				return true;
			}

		}

		return onlyOneCopyExists;
	}

	/**
	 * This method is to check if Given VIN is same as currently selected VIN
	 *
	 * @param vin, VIN no. of vehicle
	 * @return true if vin is currently selected else false
	 */
	public static boolean isCurrentVehicle(String vin)
	{
		// Returns false when there is no account, no current vehicle or an empty vin. The VIN
		// comparison ignores case.
		return (SXMAccount.getInstance() != null
				&& SXMAccount.getInstance()
				.getCurrentVehicle() != null
				&& (!TextUtils.isEmpty(vin))
				&& vin.equalsIgnoreCase(SXMAccount.getInstance()
				.getCurrentVehicle()
				.getVin()));

	}

	private static int getVehicleIndex(String vin)
	{
		// Returns -1 when the VIN list is missing or empty, vin is empty, or no entry matches
		// ignoring case.
		if(!isVinListEmpty() && !TextUtils.isEmpty(vin))
		{
			List<String> vinList = SXMAccount.getInstance()
					.getVinList();
			int size = vinList.size();
			for(int counter = 0; counter < size; counter++)
			{
				if(vin.equalsIgnoreCase(vinList.get(counter)))
				{
					return counter;
				}
			}
		}
		return -1;
	}


	/**
	 * This method is to Update the Status of Vehicle Corresponding VIN in cached List
	 *
	 * @param vin, VIN no. of vehicle
	 * @param newStatus Vehicle Status
	 * @return true if success else failed
	 */
	public static boolean updateVehicleStatus(String vin, String newStatus)
	{
		// Returns true only when a matching vehicle's status actually changed. The same status or
		// an unknown vin gives false.
		if(isVinListEmpty() || TextUtils.isEmpty(vin))
		{
			return false;
		}

		List<SXMConnectedVehicle> sxmConnectedVehicles = SXMAccount.getInstance().getSxmVehicles();

		Iterator<SXMConnectedVehicle> sxmConnectedVehicleIterator = null;

		if(CollectionUtil.isNotEmpty(sxmConnectedVehicles))
		{
			sxmConnectedVehicleIterator = sxmConnectedVehicles.iterator();
		}

		List<String> vinList = SXMAccount.getInstance().getVinList();

		if(CollectionUtil.isNotEmpty(sxmConnectedVehicles) && CollectionUtil.isNotEmpty(vinList) &&
				sxmConnectedVehicleIterator != null)
		{
			// index is the vehicle's position and is used to remove from vinList. So vinList must
			// list VINs in the same order as the vehicle list.
			int index = 0;
			while(sxmConnectedVehicleIterator.hasNext())
			{

				SXMConnectedVehicle connectedVehicle = sxmConnectedVehicleIterator.next();
				if(connectedVehicle.getVin().equalsIgnoreCase(vin))
				{
					if(!connectedVehicle.getStatus().equalsIgnoreCase(newStatus))
					{
						connectedVehicle.setStatus(newStatus);
						// Any status other than ACTIVE or SVL_IN_PROGRESS drops the vehicle from
						// both lists. The new status is still set on the removed object.
						if(!newStatus.equalsIgnoreCase("ACTIVE") && !newStatus.equalsIgnoreCase("SVL_IN_PROGRESS"))
						{
							vinList.remove(index);
							sxmConnectedVehicleIterator.remove();
						}
						// The SVL flag follows the status and is true only for SVL_IN_PROGRESS.
						if(newStatus.equalsIgnoreCase("SVL_IN_PROGRESS"))
						{
							connectedVehicle.setSVLInProgress(true);
						}
						else
						{
							connectedVehicle.setSVLInProgress(false);
						}

						return true;
					}
				}
				index++;
			}
		}
		return false;
	}


	/**
	 * This method is to check if VIN exists in list or not
	 *
	 * @param vin, VIN no. of vehicle
	 * @return true, if vin exists else false
	 */

	public static boolean isVinPresentInList(String vin)
	{
		return getVehicleIndex(vin) != -1;
	}


	private static boolean isVinListEmpty()
	{
		// A missing account counts the same as an empty VIN list.
		return(SXMAccount.getInstance() == null || CollectionUtil.isEmpty(SXMAccount.getInstance()
				.getVinList()));
	}


	/**
	 * Revert ADD EditEmergency Contact Or Delete EC Contact
	 *
	 * @param eCListServerCopy List of EC copy
	 * @param id    ID of EC Contact to be reverted
	 */
	protected static void revertAddedEmergencyContact(
			List<EmergencyContact> eCListServerCopy, String id)
	{
		// Matches by contact id, ignoring case. Only the first match is removed.
		if(CollectionUtil.isEmpty(eCListServerCopy) || TextUtils.isEmpty(id))
		{
			return;
		}

		int index = VehicleUtils.getECIndex(id, eCListServerCopy);
		if(index < 0)
		{
			return;
		}
		eCListServerCopy.remove(index);
	}


    /**
     * Delete EC Contact from server copy
     *
     * @param eCListServerCopy List of EC copy
     * @param id    ID of EC Contact to be deleted
     */
    protected static void deleteEmergencyContactServerCopy(
            List<EmergencyContact> eCListServerCopy, String id)
    {
        // Same removal rules as revertAddedEmergencyContact. An empty list or id does nothing.
        if(CollectionUtil.isEmpty(eCListServerCopy) || TextUtils.isEmpty(id))
        {
            return;
        }

        int index = VehicleUtils.getECIndex(id, eCListServerCopy);
        if(index < 0)
        {
            return;
        }
        eCListServerCopy.remove(index);
    }

	/**
	 * Get response service index from server list
	 *
	 * @param emergencyContactId Unique ID of EC
	 * @param serverListCopy   Server list copy
	 * @return index of the response in list
	 */
	public static int getECIndex(String emergencyContactId,
								 List<EmergencyContact> serverListCopy)
	{
		// Same rules as getIndex, but keyed on the contact id.
		if(emergencyContactId == null || serverListCopy == null)
		{
			return -1;
		}

		int size = serverListCopy.size();
		for(int i = 0; i < size; i++)
		{
			if(emergencyContactId.equalsIgnoreCase(serverListCopy.get(i).getId()))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Generate hero image file name for given vehicle
	 *
	 * @param selectedVehicle vehicle to build the key for
	 * @return hero image filename
	 */
	public static String generateHeroImageKey(SXMConnectedVehicle selectedVehicle)
	{
		String heroImageResName = "";
		// A missing model, make or year gives an empty key.
		if(selectedVehicle == null || selectedVehicle.getModelName() == null ||
				selectedVehicle.getMakeName() == null || selectedVehicle.getModelYear() == null)
		{
			return heroImageResName;
		}

		String modifiedModel;
		// For multi-word models the first word is dropped. "X Sport Line" becomes " Sport Line",
		// which is then trimmed and joined with underscores into "Sport_Line".
		if(selectedVehicle.getModelName()
				.trim()
				.contains(" "))
		{
			modifiedModel = selectedVehicle.getModelName()
									.trim()
									.substring(selectedVehicle.getModelName().trim().indexOf(' '));
		}
		else
		{
			modifiedModel = selectedVehicle.getModelName();
		}

		modifiedModel = modifiedModel.trim().replaceAll(" ", "_");

		// Year "2020", make "Make", model "X Sport Line" and country "US" give
		// "2020_make_sport_line_us_png_large". Spaces inside the make or year are not replaced.
		heroImageResName = String.format("%s_%s_%s_%s_%s_%s",
				selectedVehicle.getModelYear().trim(),
				selectedVehicle.getMakeName().trim(),
				modifiedModel,
				SXMAccount.getInstance().getCountryCode().toLowerCase(),
				"png", "large");
		return heroImageResName.toLowerCase();
	}
}
