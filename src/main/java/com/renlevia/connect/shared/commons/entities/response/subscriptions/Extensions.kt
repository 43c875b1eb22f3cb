/*
 * Declares a class with no members, so its instances carry no data.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions

class Extensions {
}
