/*
 * Defines the shared integer codes and label strings for audit records: a marker for an invalid
 * session ID, event kinds, severity levels, session kinds, value kinds, and a large set of text
 * tags. The file holds only public static final constants and no behavior. They are grouped in
 * nested classes, so callers write, for example,
 * AuditDefinitions.Severity.TSL_ERROR_SEVERITY_FATAL. Every value is a compile-time constant, so
 * the Java compiler copies it into each class that reads it. A changed number or string here
 * therefore reaches a caller only after that caller is recompiled too.
 */
package com.g1.doc1.audit;

/**
 * This class holds definitions used by the audit module
 * 
 * 
 */
public class AuditDefinitions
{

  /**
   * Marker for a session ID that is not valid. As a plain int it guards nothing by itself: code
   * that receives a session ID has to compare it with this value before using it. A real ID equal
   * to -99 would be read as invalid, so keep it outside any range of real IDs.
   */
  public static final int invalidSessionID = -99;

  /**
   * Codes for the kind of an audit event. These nested classes are inner, not static, yet they may
   * hold static fields because each field is a constant variable. Before Java 16, an added static
   * field that is not a compile-time constant would not compile here, so declare new members the
   * same way or make the class static.
   */
  public class AuditEventType
  {

    /**
     * Values run from 1 to 4 with no zero, so an int field left at its default of 0 matches none
     * of them.
     */
    public static final int AUDIT_EVENT_TYPE_ERROR = 1;
    public static final int AUDIT_EVENT_TYPE_DEBUG = 2;
    public static final int AUDIT_EVENT_TYPE_SUMMARY = 3;
    public static final int AUDIT_EVENT_TYPE_LOG = 4;
  }

  /**
   * The numbers rise with seriousness, so a check such as severity >= TSL_ERROR_SEVERITY_WARNING
   * keeps warning (5), serious (7) and fatal (9) and drops informative (3). The gaps of two let a
   * new level sit between two existing ones, such as 6, without renumbering.
   */
  public class Severity
  {

    public static final int TSL_ERROR_SEVERITY_FATAL = 9;
    public static final int TSL_ERROR_SEVERITY_SERIOUS = 7;
    public static final int TSL_ERROR_SEVERITY_WARNING = 5;
    /**
     * Zero is not a level here, so a severity left at 0 sits below informative and matches no
     * named level.
     */
    public static final int TSL_ERROR_SEVERITY_INFORMATIVE = 3;
  }

  /**
   * Session kinds numbered 0 to 44 with no gaps or repeats. Code 0 is named ALL, unlike every
   * other entry, each of which names a single kind.
   */
  public class AuditSessionType
  {

    public static final int AUDIT_SESSION_TYPE_ALL = 0;
    /**
     * Entries marked OBSOLETE still hold their numbers, so a new kind should take the next unused
     * value, 45, instead of reusing one. With reuse, any value already saved with that number
     * would then read as the new kind.
     */
    public static final int AUDIT_SESSION_TYPE_OBSOLETE_PARSE = 1;
    public static final int AUDIT_SESSION_TYPE_OBSOLETE_GENERATION = 2;
    public static final int AUDIT_SESSION_TYPE_OBSOLETE_DELIVERY = 3;
    public static final int AUDIT_SESSION_TYPE_OBSOLETE_PROCESSEMAIL = 4;
    public static final int AUDIT_SESSION_TYPE_OBSOLETE_ENROLLMENT = 5;
    public static final int AUDIT_SESSION_TYPE_OBSOLETE_PAYMENTPROCESSING = 6;
    public static final int AUDIT_SESSION_TYPE_OBSOLETE_EXTRACTRULES = 7;
    public static final int AUDIT_SESSION_TYPE_OBSOLETE_FORMATMAINTENANCE = 8;
    public static final int AUDIT_SESSION_TYPE_PBSBILLERPROFILEMAINTENANCE = 9;
    public static final int AUDIT_SESSION_TYPE_OBSOLETE_PBSCUSTPYMTACCTMAINTENANCE = 10;
    public static final int AUDIT_SESSION_TYPE_SMTPNOTIFY = 11;
    public static final int AUDIT_SESSION_TYPE_OFX = 12;
    public static final int AUDIT_SESSION_TYPE_SMTP_CONFIG = 13;
    public static final int AUDIT_SESSION_TYPE_PAST_DUE_GENERATE = 14;
    public static final int AUDIT_SESSION_TYPE_TEMPLATEMAINTENANCE = 15;
    public static final int AUDIT_SESSION_TYPE_TEMPLATEMERGE = 16;
    public static final int AUDIT_SESSION_TYPE_OBSOLETE_EPO = 17;
    public static final int AUDIT_SESSION_TYPE_OBSOLETE_CES = 18;
    public static final int AUDIT_SESSION_TYPE_CREATEAUTHORIZATION = 19;
    public static final int AUDIT_SESSION_TYPE_READAUTHRESPONSE = 20;
    public static final int AUDIT_SESSION_TYPE_CREATETRANSMITTAL = 21;
    public static final int AUDIT_SESSION_TYPE_READTRANSRESPONSE = 22;
    public static final int AUDIT_SESSION_TYPE_CREATEACCTREC = 23;
    public static final int AUDIT_SESSION_TYPE_GENREPORT = 24;
    public static final int AUDIT_SESSION_TYPE_OBSOLETE_DOC1LOAD = 25;
    public static final int AUDIT_SESSION_TYPE_PREPROCESS = 26;
    /**
     * POSTPROCESS (27) and POST_PROCESS (40) are two separate codes whose names differ only by an
     * underscore. A caller that picks the wrong one files the session under the other kind.
     */
    public static final int AUDIT_SESSION_TYPE_POSTPROCESS = 27;
    public static final int AUDIT_SESSION_TYPE_STATE_AND_PROFILE_MAINT = 28;
    public static final int AUDIT_SESSION_TYPE_HOST_LOAD = 29;
    public static final int AUDIT_SESSION_TYPE_DOCUMENT_LOAD = 30;
    public static final int AUDIT_SESSION_TYPE_PURGE = 31;
    public static final int AUDIT_SESSION_TYPE_CONNECTION_EDIT = 32;
    public static final int AUDIT_SESSION_TYPE_EXPORTUI = 33;
    public static final int AUDIT_SESSION_TYPE_PAYVSERVE = 34;
    public static final int AUDIT_SESSION_TYPE_NEW_VENDOR_WIZARD = 35;
    public static final int AUDIT_SESSION_TYPE_WEB_SERVER_ENV_EXPORT = 36;
    public static final int AUDIT_SESSION_TYPE_API_HOST = 37;
    public static final int AUDIT_SESSION_TYPE_TURNKEY_WEBSITE = 38;
    public static final int AUDIT_SESSION_TYPE_HOST_EXPORT = 39;
    public static final int AUDIT_SESSION_TYPE_POST_PROCESS = 40;
    public static final int AUDIT_SESSION_TYPE_CONFIGURATION_LOAD = 41;
    public static final int AUDIT_SESSION_TYPE_GEN_CC_EXPIRE_NOTIFICATIONS = 42;
    public static final int AUDIT_SESSION_TYPE_IPROOF = 43;
    /**
     * Highest code in use, so the next new kind would be 45.
     */
    public static final int AUDIT_SESSION_TYPE_DOCUMENT_UNLOAD = 44;
  }

  /**
   * Codes for the data type of an event value. Like AuditEventType they start at 1, so 0 matches
   * none of them.
   */
  public class AuditEventValueType
  {

    public static final int AUDIT_EVENTVALUE_TYPE_INTEGER = 1;
    public static final int AUDIT_EVENTVALUE_TYPE_STRING = 2;
    public static final int AUDIT_EVENTVALUE_TYPE_CURRENCY = 3;
    public static final int AUDIT_EVENTVALUE_TYPE_DATE = 4;
  }

  /**
   * Label strings for audit values and events. The quoted text, not the constant name, is what a
   * caller gets, and the two often differ: FieldThatChanged is "Field Name" and RqUID is "Request
   * ID". Code that compares tags should use equals against these constants, not against text typed
   * by hand.
   */
  public class EventValueTags
  {

    /**
     * Tags are plain strings, so two tags with the same text could not be told apart. Keep the
     * text of any new entry distinct from every existing one.
     */
    public static final String Total = "Total";
    public static final String TotalSuccess = "Total Success";
    public static final String TotalFailed = "Total Failed";
    public static final String TotalAmount = "Total Amount";
    public static final String BeginBalance = "Begin Balance";
    public static final String EndBalance = "End Balance";
    public static final String InvalidCustomer = "Invalid Customer";
    public static final String ErrorMessage = "Error Message";
    public static final String InfoMessage = "Info Message";
    public static final String WarningMessage = "Warning Message";
    public static final String TotalEnrollment = "Total Enrollment";
    public static final String TotalEnrollmentUpdates = "Total Enrollment Updates";
    public static final String TotalDelivered = "Total Delivered";
    public static final String TotalNotDelivered = "Total Not Delivered";
    public static final String TotalMemosRcvd = "Total Memos Received";
    public static final String TotalPmtsRcvd = "Total Payments Received";
    public static final String TotalResentReqRcvd = "Total Resend Requests Received";
    public static final String TotalPmtsSent = "Total Payments Sent";
    public static final String PmtsSelected = "Payments Selected";
    /**
     * PmtsProcessed reads "Payments Completed" and PmtsUnprocessed reads "Payments Incomplete", so
     * searching output for the word Processed will not find them.
     */
    public static final String PmtsProcessed = "Payments Completed";
    public static final String PmtErrors = "Payment Errors";
    public static final String PmtsRejected = "Payments Rejected";
    public static final String PmtsUnprocessed = "Payments Incomplete";
    public static final String TotalPmtsProcessed = "Total Payments Processed";
    public static final String TotalEditedPmtsProcessed = "Total Edited Payments Processed";
    public static final String TotalNewPmtsProcessed = "Total New Payments Processed";
    public static final String TotalMemosProcessed = "Total Memos Processed";
    public static final String TotalResendReqProcessed = "Total Resend Requests Processed";
    /**
     * The text says "Xref Number" where the name says only Number. Refer to it through the
     * constant rather than by its text.
     */
    public static final String ReceiptSessionNumber = "Receipt Session Xref Number";
    public static final String TotalNewCancelledPmtsProcessed = "Total New Cancel Pmts Processed";
    public static final String TotalUnprocessedPaymentsCount = "Total Unprocessed Payment Count";
    public static final String TotalUnprocessedPaymentsAmount = "Total Unprocessed Payment Amount";
    public static final String TotalPmtsProcessedCount = "Total Processed Payment Count";
    public static final String TotalPmtsProcessedAmount = "Total Processed Payment Amount";
    public static final String TotalPmtsApplied = "Total Payments Applied";
    public static final String TotalACHPmtsProcessed = "Total ACH Payments Processed";
    public static final String TotalARPmtsProcessed = "Total AR Payments Processed";
    public static final String TotalCCPmtsProcessed = "Total CC Payments Processed";
    public static final String TotalPmtsRejected = "Total Payments Rejected";
    public static final String UserID = "User ID";
    public static final String ExtRuleID = "Extract Rule ID";
    public static final String ExtRuleDesc = "Extract Rule Description";
    public static final String OldActivationDate = "Old Activation Date";
    public static final String NewActivationDate = "New Activation Date";
    public static final String OldExpirationDate = "Old Expiration Date";
    public static final String NewExpirationDate = "New Expiration Date";
    public static final String AccountNumber = "Account Number";
    public static final String DocumentID = "Document ID";
    public static final String DocumentContentID = "Document Content ID";
    public static final String DocumentStateID = "Document State ID";
    public static final String PortalTypeID = "Portal Type ID";
    public static final String OriginalFile = "Original File";
    public static final String OriginalFileSize = "Original File Size";
    public static final String OriginalFileDateTime = "Original File Date/Time";
    public static final String ParsedFile = "Parsed File";
    /**
     * FieldThatChanged carries the text "Field Name", not words from its own name. Its neighbours
     * OldFieldValue through ChangedEntityID keep text close to their names.
     */
    public static final String FieldThatChanged = "Field Name";
    public static final String OldFieldValue = "Old Field Value";
    public static final String ChangeReason = "Reason For Change";
    public static final String ChangedBy = "Changed By";
    public static final String ChangedEntity = "Entity Changed";
    public static final String ChangedEntityID = "Entity ID";
    public static final String EntityCustomer = "Customer";
    public static final String EntityActivation = "Activation";
    public static final String VendorCustDataID = "Vendor Customer Data ID";
    public static final String VendorActDataID = "Vendor Activation Data ID";
    /**
     * Four tags for one external command run: its command line, its arguments, the return code
     * from starting the process, and the return code of the command itself.
     */
    public static final String BlatCmdLine = "Blat Command Line";
    public static final String BlatArgs = "Blat Arguments";
    public static final String BlatCreateProcRetVal = "CreateProcess Return Code";
    public static final String BlatRetVal = "Blat Return Code";
    public static final String TotalPastDueDocs = "Total Past Due Documents";
    public static final String TotalNoticesGenerated = "Total Past Due Notices Generated";
    public static final String TotalNoticesFailed = "Total Past Due Notices Failed";
    /**
     * The texts of FinishedFile and RenamedFile end with "for" and "to", so each reads as the
     * start of a phrase that a value placed after it completes.
     */
    public static final String FinishedFile = "Finished load for";
    public static final String RenamedFile = "Renamed file to";
    public static final String SkippedDocument = "Skipped Document";
    public static final String LoadedDocumentFor = "Loaded Document";
    public static final String PaymentsCount = "Total Payments Count";
    public static final String PaymentsCreditAmt = "Total Payments Cr Amt";
    public static final String PaymentsDebitAmt = "Total Payments Db Amt";
    
    public static final String StartUp = "Start Up";
    public static final String BeginProcessing = "Begin Processing";
    public static final String ProcessingComplete = "Processing Complete";
    public static final String InputSource = "Input Source";
    public static final String OutputTarget = "Output Target";
    public static final String OtherErrors = "Other Errors";
    
    /*** HOST LOAD STATISTICS ***/    
    /**
     * Sumamry for Cusomer Records
     */
    public static final String CustomerAddRequests = "Customer Add Requests";
    /**
     * Add groups count five outcomes: requests, duplicates, skipped, errors and loaded. The mod
     * and cancel groups below have no duplicates entry. If every request ends in exactly one
     * outcome, 10 requests with 2 duplicates, 1 skipped and 1 error leave 6 loaded.
     */
    public static final String CustomerAddDuplicates = "Customer Add Duplicates";
    public static final String CustomerAddSkipped = "Customer Add Skipped";
    public static final String CustomerAddErrors = "Customer Add Errors";
    public static final String CustomerAddsLoaded = "Customer Adds Loaded";
    /**
     * Summary for Account Records
     */
    public static final String AccountAddRequests = "Account Add Requests";
    public static final String AccountAddDuplicates = "Account Add Duplicates";
    public static final String AccountAddSkipped = "Account Add Skipped";
    public static final String AccountAddErrors = "Account Add Errors";
    public static final String AccountAddsLoaded = "Account Adds Loaded";
    /**
     * Summary for Customer Records
     */
    public static final String CustomerModRequests = "Customer Mod Requests";
    public static final String CustomerModSkipped = "Customer Mod Skipped";
    public static final String CustomerModErrors = "Customer Mod Errors";
    /**
     * The loaded text here is singular, "Customer Mod Loaded", though the name says Mods. The same
     * holds for the status, auth, account and payment mod groups and for PaymentAddsLoaded, while
     * CustomerAddsLoaded and AccountAddsLoaded keep the plural "Adds".
     */
    public static final String CustomerModsLoaded = "Customer Mod Loaded";
    
    public static final String CustomerStatusModRequests = "Customer Status Mod Requests";
    public static final String CustomerStatusModSkipped = "Customer Status Mod Skipped";
    public static final String CustomerStatusModErrors = "Customer Status Mod Errors";
    public static final String CustomerStatusModsLoaded = "Customer Status Mod Loaded";
    
    public static final String CustomerAuthModRequests = "Customer Auth Mod Requests";
    public static final String CustomerAuthModSkipped = "Customer Auth Mod Skipped";
    public static final String CustomerAuthModErrors = "Customer Auth Mod Errors";
    public static final String CustomerAuthModsLoaded = "Customer Auth Mod Loaded";
    
    /**
     * Summary for Account Records
     */
    public static final String AccountModRequests = "Account Mod Requests";
    public static final String AccountModSkipped = "Account Mod Skipped";
    public static final String AccountModErrors = "Account Mod Errors";
    public static final String AccountModsLoaded = "Account Mod Loaded";
    
    public static final String AccountStatusModRequests = "Account Status Mod Requests";
    public static final String AccountStatusModSkipped = "Account Status Mod Skipped";
    public static final String AccountStatusModErrors = "Account Status Mod Errors";
    public static final String AccountStatusModsLoaded = "Account Status Mod Loaded";

    /**
     * Summary for Payment Records
     */
    public static final String PaymentAddRequests = "Payment Add Requests";
    public static final String PaymentAddDuplicates = "Payment Add Duplicates";
    public static final String PaymentAddSkipped = "Payment Add Skipped";
    public static final String PaymentAddErrors = "Payment Add Errors";
    public static final String PaymentAddsLoaded = "Payment Add Loaded";
    
    public static final String PaymentModRequests = "Payment Mod Requests";
    public static final String PaymentModSkipped = "Payment Mod Skipped";
    public static final String PaymentModErrors = "Payment Mod Errors";
    public static final String PaymentModsLoaded = "Payment Mod Loaded";

    /**
     * Summary for Payment Cancel Records
     */
    public static final String PaymentCanRequests = "Payment Cancel Requests";
    public static final String PaymentCanSkipped = "Payment Cancel Skipped";
    public static final String PaymentCanErrors = "Payment Cancel Errors";
    public static final String PaymentCanLoaded = "Payment Cancel Loaded";
    
    /**
     * RqUID carries the text "Request ID", so the text spells out what the short name only
     * abbreviates.
     */
    public static final String RqUID = "Request ID";
    public static final String HostCustID = "Host Customer ID";
    
    public static final String DocumentsInFile = "Documents In File";
    public static final String DuplicateDocuments = "Duplicate Documents";
    public static final String DocumentsLoaded = "Documents Loaded";
    public static final String DocumentErrors = "Document Errors";
    public static final String DocumentsSkipped = "Documents Skipped";
    
    /**
     * The texts of JobDateTime and OriginalFileDateTime contain a slash. Code that uses tags as
     * file names or path parts has to escape them.
     */
    public static final String PakUID = "PakUID";
    public static final String JobDateTime = "Job Date/Time";
    public static final String JobPlatform = "Job Platform";
    public static final String JobVersion = "Job Version";
    public static final String JobGUID = "Job GUID";
    public static final String JobName = "Job Name";
    public static final String JobShortName = "Job Short Name";
    
    /**
     * Document Unload Statistics Keywords
     */
    public static final String DU_OriginalLoaded = "Documents Originally Loaded";
    /**
     * The DU_ prefix appears in the names only, not in the text. DU_SessionIDUnLoaded's text also
     * capitalises the L in "UnLoaded", unlike DU_Unloaded's "Unloaded", and a case-sensitive
     * equals treats those spellings as different.
     */
    public static final String DU_SessionIDUnLoaded = "SessionID UnLoaded";
    public static final String DU_Unloaded = "Documents Unloaded";
    public static final String DU_DocUnloadedEmail = "Unloaded Emails Sent";
    public static final String DU_PmtCancelEmail = "Payment Cancelled Emails Sent";
    public static final String DU_NotUnloaded = "Documents Not Unloaded";
    public static final String DU_NotUnloadedPmt = "Not Unloaded Payment in Process";
    
    /**
     * System Activity Object Names
     */
    public static final String AllApplications = "All Applications";
    /**
     * Names of system activities. They roughly follow AuditSessionType, and MainScreen has no
     * matching session kind. Nothing in this class links a name to a number, so adding a kind
     * there adds no name here, and the reverse.
     */
    public static final String VendorProfileMaint = "Vendor Profile Maintenance";
    public static final String SMTPNotification = "SMTP Notification";
    public static final String OFXProcessing = "OFX Processing";
    public static final String SMTPConfiguration = "SMTP Configuration";
    public static final String PastDueNoticeGeneration = "Past Due Notice Generation";
    public static final String TemplateMaint = "Template Maintenance";
    public static final String TemplateMerge = "Template Merge";
    public static final String CreateAuth = "Create Authorization";
    public static final String ReadAuthResp = "Read Authorization Response";
    public static final String CreateTransmittal = "Create Transmittal";
    public static final String ReadTransmittalResp = "Read Transmittal Response";
    public static final String CreateAR = "Create A/R";
    public static final String ReportGen = "Report Generation";
    public static final String PaymentPreProcess = "Payment PreProcess";
    /**
     * PaymentProcess holds "Payment PostProcess" and PostProcess holds "Post Process". These are
     * two different strings, just as the POSTPROCESS and POST_PROCESS session codes are two
     * different numbers.
     */
    public static final String PaymentProcess = "Payment PostProcess";
    public static final String StateProfileMgmt = "State and Profile Maintenance";
    public static final String HostExport = "Host Export";
    public static final String HostLoad = "Host Load";
    public static final String DocumentLoad = "Document Load";
    public static final String Purge = "Purge";
    public static final String ConnectionEditor = "Connection Editor";
    public static final String ExportUI = "Export UI";
    public static final String MainScreen = "Main Screen";
    public static final String NewVendorWizard = "New Vendor Wizard";
    public static final String WebEnvExport = "Web Environment Export";
    public static final String APIHost = "API Host";
    public static final String TurnkeyWebsite = "Turnkey Website";
    public static final String PostProcess = "Post Process";
    public static final String ConfigurationLoad = "Configuration Load";
    public static final String GenerateCCExpNotify = "Generate Expired Credit Card Notifications";
    /**
     * The last two are declared final static instead of static final, and in Java the modifier
     * order makes no difference.
     */
    public final static String DocumentUnload = "Document Unload";
    public final static String iProof = "iProof";
  }
}
