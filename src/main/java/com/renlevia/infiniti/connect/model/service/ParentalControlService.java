/*
 * Declares a callback-based lookup of active services, which delivers either a list of service
 * names or an SXMTelematicsError.
 */
package com.renlevia.infiniti.connect.model.service;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface ParentalControlService {
  void getActiveServicesList(ParentalControlService.ActiveServicesCallback activeServicesCallback);

  interface ActiveServicesCallback {

    void onActiveServicesFailure(SXMTelematicsError telematicsError);

    void onActiveServicesSuccess(List<String> activeServicesList);

  }
}
