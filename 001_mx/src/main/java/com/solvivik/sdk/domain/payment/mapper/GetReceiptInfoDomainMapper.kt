/*
 * Turns a receipt-info network response into the nested domain receipt model, copying each
 * nullable field through safe calls. Only the data-to-domain direction carries values.
 */
package com.solvivik.sdk.domain.payment.mapper

import com.solvivik.sdk.domain.base.DomainSdkMapper
import com.solvivik.sdk.domain.payment.model.GetReceiptInfoDomain
import com.solvivik.sdk.domain.payment.model.GetReceiptInfoDomain.ResultReceiptDomain.ReceiptInfoDomain.AddressReceiptDomain
import com.solvivik.sdk.domain.payment.model.GetReceiptInfoDomain.ResultReceiptDomain.ReceiptInfoDomain.PhoneReceiptDomain
import com.solvivik.sdk.models.remote.payment.GetReceiptInfoResponse

class GetReceiptInfoDomainMapper : DomainSdkMapper<GetReceiptInfoResponse, GetReceiptInfoDomain> {
    /**
     * Every wrapper level is built unconditionally, so even when dataModel.result is null the
     * output holds a non-null result, receipt, address and phone whose leaf fields are all null.
     * monthlyInstallments is read from result itself, not from receiptInfo, yet it lands inside
     * the receipt.
     */
    override fun mapFromData(dataModel: GetReceiptInfoResponse): GetReceiptInfoDomain {
        return GetReceiptInfoDomain(
            GetReceiptInfoDomain.ResultReceiptDomain(
                GetReceiptInfoDomain.ResultReceiptDomain.ReceiptInfoDomain(
                    dataModel.result?.receiptInfo?.businessName,
                    AddressReceiptDomain(
                        dataModel.result?.receiptInfo?.address?.city,
                        dataModel.result?.receiptInfo?.address?.numberExt,
                        dataModel.result?.receiptInfo?.address?.numberInt,
                        dataModel.result?.receiptInfo?.address?.street,
                        dataModel.result?.receiptInfo?.address?.town,
                        dataModel.result?.receiptInfo?.address?.zipCode
                    ),
                    PhoneReceiptDomain(
                        dataModel.result?.receiptInfo?.phone?.ext,
                        dataModel.result?.receiptInfo?.phone?.label,
                        dataModel.result?.receiptInfo?.phone?.number
                    ),
                    dataModel.result?.monthlyInstallments
                )
            )
        )
    }

    /**
     * Fields of domainModel are not read, and the response is built with a null result.
     */
    override fun mapFromDomain(domainModel: GetReceiptInfoDomain): GetReceiptInfoResponse {
        return GetReceiptInfoResponse(null)
    }
}
