/*
 * Wraps one CarData under a data property, the same shape that EnergyUnitCostResponse carries.
 */
package com.renlevia.connect.shared.model.entities.response.summary

class EnergyUnitCostBody(val data: CarData)
